/*
 * Shows the app's name and version, plus the company's logo, name and service phone when the
 * opening intent carries company info. The view fields are filled by AboutUsActivity_ViewBinding.
 */
package com.seltaza.igas.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.seltaza.igas.R;
import com.seltaza.igas.app.MyApplication;
import com.seltaza.igas.entity.ComanyInfoBean;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;

/**
 * 关于我们: the app's name and version and the company ("companyInfo", may be null).
 */
public class AboutUsActivity extends MyBasePage {

    @BindView(R.id.about_logo_img)
    ImageView logoImg;
    @BindView(R.id.about_app_name_tv)
    TextView appNameTv;
    @BindView(R.id.about_version_tv)
    TextView versionTv;
    @BindView(R.id.about_company_tv)
    TextView companyTv;
    @BindView(R.id.about_tel_tv)
    TextView telTv;

    @Override
    protected void getTagName() {
        TAG = AboutUsActivity.class.getSimpleName();
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_about_us;
    }

    @Override
    protected String navTitle() {
        return getResources().getString(R.string.lable_about_us);
    }

    @Override
    protected void leftBtnClicked() {
        // The left navigation button closes this page.
        UIUtils.finishPage(this);
    }

    @Override
    public void initView() {
        appNameTv.setText(MyApplication.getInstance().getAppName());
        // The version gets a V prefix; for example, 1.2.0 shows as V1.2.0.
        versionTv.setText("V" + MyApplication.getInstance().getAppVersion());
        ComanyInfoBean bean = (ComanyInfoBean) getIntent().getSerializableExtra("companyInfo");
        // Without companyInfo, the logo, company and phone views keep their layout contents.
        if (bean != null) {
            // The company logo and a default image are both handed to ToolUtils.
            ToolUtils.setViewImg(this, logoImg, bean.getCompanyLogo(), R.mipmap.default_avater);
            companyTv.setText(bean.getCompanyName());
            telTv.setText(bean.getServiceTel());
        }
    }
}
