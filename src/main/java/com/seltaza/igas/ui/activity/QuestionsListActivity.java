/*
 * Shows a QR image and a description, both read from the launching intent's extras in initView;
 * the nav back button only finishes the page.
 */
package com.seltaza.igas.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;

/**
 * 常见问题: the app's download QR code ("appQrcode") and its description ("qrcodeDesc").
 */
public class QuestionsListActivity extends MyBasePage {

    @BindView(R.id.question_qrcode_img)
    ImageView qrcodeImg;
    @BindView(R.id.question_desc_tv)
    TextView descTv;

    @Override
    protected void getTagName() {
        TAG = QuestionsListActivity.class.getSimpleName();
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_questions_list;
    }

    @Override
    protected String navTitle() {
        return getResources().getString(R.string.lable_questions);
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    public void initView() {
        // Passes the URL extra and a mipmap resource id to ToolUtils.setViewImg; if the extra is
        // absent, the URL argument is null.
        ToolUtils.setViewImg(this, qrcodeImg, getIntent().getStringExtra("appQrcode"), R.mipmap.default_avater);
        // A missing extra gives null, which TextView shows as empty text.
        descTv.setText(getIntent().getStringExtra("qrcodeDesc"));
    }
}
