/*
 * Handles callbacks from the WeChat open SDK. onCreate and onNewIntent pass the launching intent
 * to the IWXAPI, and the API calls back onReq or onResp. When a successful auth response arrives,
 * its code and the merchant code go to the backend through APIHelper. The returned user info then
 * opens either the phone-binding screen or, after the login data is saved, the main screen. Other
 * outcomes finish the activity, and some show a toast first. The loadingDialog field is shared by
 * the show and close helpers, and both change it on the UI thread.
 */
package com.nortalor.rqhg.wxapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.seltaza.igas.app.AppConfigs;
import com.seltaza.igas.app.MyApplication;
import com.seltaza.igas.entity.WXUserInfo;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.activity.BindPhoneActivity;
import com.seltaza.igas.ui.activity.LoginActivity;
import com.seltaza.igas.ui.activity.MainActivity;
import com.seltaza.igas.utils.LogUtil;
import com.seltaza.igas.utils.SharePUtils;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.view.MRLoadingDialog;
import com.nortalor.rqhg.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate; onNewIntent uses it without a null check.
     */
    private IWXAPI api;
    /**
     * Non-null only while a dialog is showing; showLoadingDialog relies on this so it never opens
     * a second dialog.
     */
    protected Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("aaaa", "=============== WXEntryActivity =================");
        LogUtil.e("aaaa", "================================");
        api = WXAPIFactory.createWXAPI(this, getString(R.string.wxappId), true);
        try {
            // If handleIntent throws, the exception is only logged and the activity is not
            // finished on this path.
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("aaaa", e.toString());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Replaces the stored intent so that later getIntent calls see this one and not the one
        // that launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not processed; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.e("aaaa", "=============== WXEntryActivity   onResp=================");

        int result;
        // result holds a string resource id; it is read only for the error toast below.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    result = R.string.errcode_success;
                    // Only a SendAuth response carries an auth code. The activity stays open here,
                    // and the backend callbacks finish it.
                    getWxUserInfo(((SendAuth.Resp) resp).code);
                } else {
                    // 0 is never turned into text, because the toast below skips ERR_OK.
                    result = 0;
                    finish();
                }

                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;

                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;

                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = R.string.errcode_unsupported;

                break;
            default:
                result = R.string.errcode_unknown;

                break;
        }

        // User cancel closes silently; denied, unsupported and unknown codes show the response
        // type and the mapped message.
        if (resp.errCode != BaseResp.ErrCode.ERR_USER_CANCEL && resp.errCode != BaseResp.ErrCode.ERR_OK) {
            ToastUtil.showShort(this, "baseresp.getType = " + resp.getType() + "__msg:" + this.getString(result));
        }

        // The OK cases finish elsewhere: the non-auth branch above, or the backend callbacks.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish();
        }

    }

    /**
     * 获取微信用户信息
     */
    private void getWxUserInfo(final String code) {
        // onStart opens the loading dialog and onDone closes it; onSuccess and onFail both end by
        // finishing the activity.
        APIHelper.getInstance().getWxUserInfo(new ReqHandler<Result<WXUserInfo, Object>>() {

            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<WXUserInfo, Object> result) {
                LogUtil.d("aaaa", "================result:" + String.valueOf(result.getResult()));
                WXUserInfo usrinfo = result.getResult();
                // A success without user info can neither sign in nor bind, so it ends as a failure.
                if (usrinfo == null) {
                    onFail(result);
                    return;
                }
                // If the account number or user id is empty, the user goes to binding instead of
                // login. The user info is passed as a Parcelable under "wxUserInfo", with the
                // login type "WECHAT".
                if (usrinfo != null && (StringUtils.isEmpty(usrinfo.getAccountNo()) || StringUtils.isEmpty(usrinfo.getUserId()))) {
                    // 转到绑定手机界面 并携带微信用户信息
                    Intent intent = new Intent(WXEntryActivity.this, BindPhoneActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("wxUserInfo", usrinfo);
                    bundle.putString("loginType", "WECHAT");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    //存储用户登录信息
                    String accountNo = usrinfo.getAccountNo();
                    String userId = usrinfo.getUserId();
                    // A null id is stored as "" so the saved preference is always a string.
                    SharePUtils.saveData(WXEntryActivity.this, "account_no", accountNo == null ? "" : accountNo);
                    SharePUtils.saveData(WXEntryActivity.this, "userid", userId == null ? "" : userId);
                    ToolUtils.saveLoginInfo(usrinfo.getUserInfo(), usrinfo.getUserInfo().getMeterList());
                    startActivity(new Intent(WXEntryActivity.this, MainActivity.class));
                    // Asks the application to close the login screen, which it finds by
                    // LoginActivity's simple class name.
                    MyApplication.getInstance().finishAct(LoginActivity.class.getSimpleName());
                }
                finish();
            }

            @Override
            public void onFail(Result<WXUserInfo, Object> result) {
                // This path is also reached from onSuccess when the result has no user info.
                ToastUtil.showShort(WXEntryActivity.this, result.getMessage());
                finish();
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, AppConfigs.MERCHANT_CODE, code);
    }

    /**
     * 显示加载对话框
     */
    public void showLoadingDialog(final String tip) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A second call while a dialog is already shown keeps the first dialog and ignores
                // the new tip.
                if (loadingDialog == null) {
                    loadingDialog = MRLoadingDialog.createLoadingDialog(WXEntryActivity.this, tip);
                    loadingDialog.show();
                }
            }
        });
    }

    /**
     * 关闭加载对话框
     */
    public void closeLoadingDialog() {
        LogUtil.d("aaaa", "=====================closeLoadingDialog()====================");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    // Cleared so that the next showLoadingDialog builds a fresh dialog instead of
                    // reusing a dismissed one.
                    loadingDialog = null;
                }
            }
        });
    }
}
