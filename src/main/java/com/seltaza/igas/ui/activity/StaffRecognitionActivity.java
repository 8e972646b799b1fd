/*
 * Shows an employee's details after a QR code is scanned. On setup the page loads the merchant's
 * base config list and keeps the logo URL of the first entry. Tapping the recognise button opens
 * the scanner for a result. The returned QR text is split into its URL query parameters, and its
 * ownership and systemCode values are sent with the app's merchant code in an employee lookup. A
 * found employee replaces the QR panel with the info panel, filled with photo, job number, name,
 * gender and organization text, and both requests show a loading dialog from start until done.
 */
package com.seltaza.igas.ui.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.seltaza.igas.R;
import com.seltaza.igas.app.AppConfigs;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.entity.ComanyInfoBean;
import com.seltaza.igas.entity.StaffInfoBean;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.LogUtil;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;
import com.seltaza.igas.view.CircleHeaderImageView;
import com.google.zxing.activity.CaptureActivity;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 员工识别页面
 */
@Route(path = "/common/employeeInfoPage")
public class StaffRecognitionActivity extends MyBasePage{

    /**
     * The QR panel is visible before a match, and the info panel replaces it once a lookup
     * succeeds; the generated binding class assigns all of these fields.
     */
    @BindView(R.id.official_qrcode_rl)
    RelativeLayout qrcodeRl;
    @BindView(R.id.staff_info_rl)
    RelativeLayout staffInfoRl;
    @BindView(R.id.staff_headview_img)
    CircleHeaderImageView headViewImg;
    @BindView(R.id.no_value_tv)
    TextView noTv;
    @BindView(R.id.name_value_tv)
    TextView nameTv;
    @BindView(R.id.gender_value_tv)
    TextView genderTv;
    @BindView(R.id.part_value_tv)
    TextView partTv;

    /**
     * Set only by getCompanyInfo from the first company config entry; it stays null if the list
     * comes back null or empty, or if that first entry is null.
     */
    private String companyIconUrl;

    @Override
    protected void getTagName() {
        TAG = StaffRecognitionActivity.class.getSimpleName();
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_staff_recognition;
    }

    @Override
    protected String navTitle() {
        return this.getResources().getString(R.string.title_staff_recognition);
    }

    @Override
    public void initView() {
        super.initView();
        // The company config request is started right after the base setup, each time initView
        // runs.
        getCompanyInfo();
    }

    @OnClick(R.id.recognise_btn)
    void onAbstractClick(View view) {

        // The scanner's answer comes back in onActivityResult under Constants.REQ_SCAN_CODE; that
        // request code must match the check there or the result is ignored.
        Intent intent = new Intent(StaffRecognitionActivity.this, CaptureActivity.class);
        startActivityForResult(intent, Constants.REQ_SCAN_CODE);
    }

    /**
     * 获取公司配置信息
     */
    private void getCompanyInfo() {
        APIHelper.getInstance().queryMctBaseConfigList(new ReqHandler<Result<List<ComanyInfoBean>, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<List<ComanyInfoBean>, Object> result) {
                LogUtil.d("aaaa", "****queryMctBaseConfigList:" + result.getResult());
                List<ComanyInfoBean> companyInfoList = result.getResult();
                // A missing or empty list leaves companyIconUrl unchanged; when several entries
                // arrive, only index 0 is used.
                if (companyInfoList == null || companyInfoList.size() <= 0) {
                    return;
                }

                ComanyInfoBean comanyInfoBean = companyInfoList.get(0);
                if (comanyInfoBean != null) {
                    companyIconUrl = comanyInfoBean.getCompanyLogo();
                }
            }

            @Override
            public void onFail(Result<List<ComanyInfoBean>, Object> result) {
                // The server's message from the failed result is shown as a short toast.
                ToastUtil.showShort(getActivity(), result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled scans and other request codes fall through with nothing done.
        if (requestCode == Constants.REQ_SCAN_CODE && resultCode == RESULT_OK) {
            // "qr_scan_result" is the extra key the scanner's decoded text is read from; an empty
            // or absent text stops here without any toast.
            String scanData = data.getStringExtra("qr_scan_result");
            LogUtil.d("aaaa","=============REQUEST_SCAN_CODE:"+scanData);
            if (StringUtils.isEmpty(scanData)) {
                return;
            }

            getStaffInfo(scanData);
        }
    }

    /**
     * 根据二维码获取员工信息
     */
    private void getStaffInfo(String scanData) {

        // The QR text must be a URL whose query carries both ownership and systemCode. An
        // unparseable URL, a bad percent escape, a missing query or either key absent all end in
        // the QR error toast, with no request sent.
        Map<String, String> map = getParams(scanData);
        String ownership = map != null ? map.get("ownership") : null;
        String systemCode = map != null ? map.get("systemCode") : null;

        if (StringUtils.isEmpty(ownership) || StringUtils.isEmpty(systemCode)) {
            ToastUtil.showShort(this, getResources().getString(R.string.tip_qrcode_error));
            return;
        }

        // The arguments after the handler are ownership, systemCode and then the configured
        // merchant code, in that order.
        APIHelper.getInstance().queryEmployeeInfo(new ReqHandler<Result<StaffInfoBean, Object>>() {

            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<StaffInfoBean, Object> result) {
                StaffInfoBean staffInfoBean = result.getResult();
                if (staffInfoBean != null) {
                    // The panels are swapped only when a staff bean arrives; a null result leaves
                    // the QR panel showing.
                    staffInfoRl.setVisibility(View.VISIBLE);
                    qrcodeRl.setVisibility(View.GONE);

                    // default_avater is the fallback image passed to setViewImg for the head
                    // image.
                    ToolUtils.setViewImg(StaffRecognitionActivity.this, headViewImg, staffInfoBean.getHeadImgUrl(), R.mipmap.default_avater);

                    noTv.setText(staffInfoBean.getJobNumber());
                    nameTv.setText(staffInfoBean.getName());
                    genderTv.setText(staffInfoBean.getGender().getDescription());
                    partTv.setText(staffInfoBean.getOrgnization().getDescription());
                }
            }

            @Override
            public void onFail(Result<StaffInfoBean, Object> result) {
                ToastUtil.showShort(StaffRecognitionActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, ownership, systemCode, AppConfigs.MERCHANT_CODE);
    }

    private Map<String, String> getParams(String scanData) {
        // result stays null until the URL parses and has a query, so a MalformedURLException ends
        // in a null return.
        Map<String, String> result = null;
        try {
            URL url = new URL(scanData);
            String query = url.getQuery();
            if (query == null || query.length() <= 0) {
                return null;
            }
            result = new LinkedHashMap<String, String>();
            for (String pair : query.split("&")) {
                int index = pair.indexOf("=");
                if (index > 0 && index < pair.length() - 1) {
                    String key = pair.substring(0, index);
                    String val = pair.substring(index + 1);
                    result.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(val, "UTF-8"));
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            // A malformed percent escape makes the whole QR text unusable.
            e.printStackTrace();
            return null;
        }

        return result;
    }
}
