/*
 * Failure page for a payment. The static toFailPage packs the result details into an intent and
 * starts this activity. initView shows the message extra in infoTv, and navTitle returns the title
 * extra. The home button opens MainActivity and finishes this page; the nav back button only
 * finishes it.
 */
package com.seltaza.igas.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.enums.BizTypeEnum;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.UIUtils;

/** A payment's failure: the title and message it is handed, and a way home. */
public class ResultPayFailActivity extends MyBasePage {

    @BindView(R.id.pay_fail_info_tv)
    TextView infoTv;

    /**
     * The caller's activity is used only to start this page; it is not finished here.
     */
    public static void toFailPage(Activity activity, String title, String message, String payBatchNum, String transactionBatchNum, BizTypeEnum bizType) {
        Intent intent = new Intent(activity, ResultPayFailActivity.class);
        intent.putExtra(Constants.EXTRA_KEY_RESULT_PAGE_TITLE, title);
        intent.putExtra(Constants.EXTRA_KEY_RESULT_PAGE_BLACK, message);
        intent.putExtra("payBatchNum", payBatchNum);
        intent.putExtra(Constants.EXTRA_KEY_TRANSACTIION_BATCH_NUM, transactionBatchNum);
        // The enum goes in as a Serializable extra, because Java enums are serializable.
        intent.putExtra(Constants.EXTRA_KEY_BIZ_TYPE, bizType);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        // A missing message extra gives null, which leaves the text empty.
        infoTv.setText(getIntent().getStringExtra(Constants.EXTRA_KEY_RESULT_PAGE_BLACK));
    }

    @OnClick(R.id.pay_fail_home_btn)
    void homeClick() {
        toActivity(new Intent(this, MainActivity.class));
        UIUtils.finishPage(this);
    }

    @Override
    protected String navTitle() {
        // Read from the intent on each call, so the title is whatever string toFailPage was given.
        return getIntent().getStringExtra(Constants.EXTRA_KEY_RESULT_PAGE_TITLE);
    }

    @Override
    protected void getTagName() {
        TAG = ResultPayFailActivity.class.getSimpleName();
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_result_pay_fail;
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }
}
