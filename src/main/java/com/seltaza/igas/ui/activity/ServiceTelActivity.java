/*
 * Service phone page, reachable by the ARouter path R_SERVICE_TEL. initView requests the merchant
 * base config list, showing a loading dialog from onStart until onDone, and puts the first entry's
 * service number into telTv. A tap reads back whatever telTv currently shows and opens the dialer
 * with it, so the text view is the only place the number is kept.
 */
package com.seltaza.igas.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.entity.ComanyInfoBean;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.UIUtils;

import java.util.List;

/** The merchant's service number (its company config); tapping it dials. */
@Route(path = Constants.R_SERVICE_TEL)
public class ServiceTelActivity extends MyBasePage {

    @BindView(R.id.service_tel_tv)
    TextView telTv;

    @Override
    public void initView() {
        super.initView();
        APIHelper.getInstance().queryMctBaseConfigList(new ReqHandler<Result<List<ComanyInfoBean>, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<List<ComanyInfoBean>, Object> result) {
                // Only the first config entry is used; a null or empty list leaves the text
                // unchanged.
                if (result.getResult() != null && result.getResult().size() > 0) {
                    telTv.setText(result.getResult().get(0).getServiceTel());
                }
            }

            @Override
            public void onFail(Result<List<ComanyInfoBean>, Object> result) {
                // On failure the returned message is shown as a toast and telTv keeps its previous
                // text.
                ToastUtil.showShort(ServiceTelActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                // Closes the dialog that onStart opened.
                closeLoadingDialog();
            }
        });
    }

    @OnClick(R.id.service_tel_tv)
    void telClick() {
        String tel = telTv.getText().toString();
        // An empty text, such as before the request has filled it in, makes the tap do nothing.
        if (!StringUtils.isEmpty(tel)) {
            // For example, the text 12345 becomes tel:12345. ACTION_DIAL only fills in the dialer
            // and the user still places the call, so no call permission is required.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
        }
    }

    @Override
    protected String navTitle() {
        return getString(R.string.buy_service_tel_title);
    }

    @Override
    protected void getTagName() {
        TAG = ServiceTelActivity.class.getSimpleName();
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_service_tel;
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }
}
