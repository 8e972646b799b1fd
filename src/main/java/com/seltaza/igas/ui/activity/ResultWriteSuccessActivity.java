/*
 * Success page after a purchase is written. It shows fixed success texts, and both the blue button
 * and the nav back button go to MainActivity. Two more buttons open the order detail and payment
 * history pages by route path, each passing on the EXTRA_KEY_TRANSACTIION_BATCH_NUM extra from
 * this page's intent.
 */
package com.seltaza.igas.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;

/**
 * The purchase is on the card. Its order detail and payment history pages are not part of this
 * program, so their buttons stay hidden (layout).
 */
public class ResultWriteSuccessActivity extends MyBasePage {

    @BindView(R.id.pay_success_info_black_tv)
    TextView textBlackTv;
    @BindView(R.id.pay_success_info_gray_tv)
    TextView textGrayTv;

    @Override
    public void initView() {
        super.initView();
        textBlackTv.setText(R.string.buy_write_success);
        textGrayTv.setText(R.string.buy_write_success_tip);
    }

    @OnClick(R.id.pay_success_blue_btn)
    void blueBtnClick() {
        // Starting MainActivity and then finishing keeps this result page out of the back stack.
        toActivity(new Intent(this, MainActivity.class));
        UIUtils.finishPage(this);
    }

    @OnClick(R.id.pay_success_btn_2)
    void viewOrderDetail() {
        // The batch number is read from this page's intent and passed on; if the extra is absent,
        // null is passed.
        ToolUtils.goActivityByPath(this, Constants.R_TRANS_ORDER_DETAIL, null, getIntent().getStringExtra(Constants.EXTRA_KEY_TRANSACTIION_BATCH_NUM));
    }

    @OnClick(R.id.pay_success_btn_3)
    void viewBuyAmount() {
        // Uses the same batch number as the order detail button, but routes to the payment history
        // path.
        ToolUtils.goActivityByPath(this, Constants.R_COMMON_PAYMENT_HISTORY, null, getIntent().getStringExtra(Constants.EXTRA_KEY_TRANSACTIION_BATCH_NUM));
    }

    @Override
    protected String navTitle() {
        return getString(R.string.buy_result_title);
    }

    @Override
    protected void getTagName() {
        TAG = ResultWriteSuccessActivity.class.getSimpleName();
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_result_write_success;
    }

    @Override
    protected void leftBtnClicked() {
        // The nav back button behaves exactly like the blue button and goes home.
        blueBtnClick();
    }
}
