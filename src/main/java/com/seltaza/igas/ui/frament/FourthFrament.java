/*
 * Builds the account tab: title bar, user profile, version row and entries to feedback, help,
 * questions, about, reader choice and logout. initView applies merchant-code-specific visibility
 * and labels and sets up pull-to-refresh, which reruns the two config requests that initData first
 * fires. The company-config callback fills comanyInfoBean, and onResume refreshes the profile and
 * fills versionBean. Click handlers read these fields, so both may still be null when clicked.
 * Logout goes through LogoutPicker, whose confirm callback calls logout(), and the app moves to
 * login whether or not the server call succeeds.
 */
package com.seltaza.igas.ui.frament;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltaza.igas.R;
import com.seltaza.igas.app.AppConfigs;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.app.MyApplication;
import com.seltaza.igas.entity.ComanyInfoBean;
import com.seltaza.igas.entity.VersionResp;
import com.seltaza.igas.enums.GenderEnum;
import com.seltaza.igas.greendao.entity.UserInfoEntity;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.activity.AboutUsActivity;
import com.seltaza.igas.ui.activity.FeedbackListActivity;
import com.seltaza.igas.ui.activity.LoginActivity;
import com.seltaza.igas.ui.activity.MainActivity;
import com.seltaza.igas.ui.activity.MyMessagesActivity;
import com.seltaza.igas.ui.activity.QuestionsListActivity;
import com.seltaza.igas.ui.activity.UpdateManagerActivity;
import com.seltaza.igas.ui.activity.UserInfoActivity;
import com.seltaza.igas.ui.base.ESBaseFragment;
import com.seltaza.igas.utils.LogUtil;
import com.seltaza.igas.utils.PxUtils;
import com.seltaza.igas.utils.SharePUtils;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.view.ReadersSelectDialog;
import com.seltaza.igas.view.pop.LogoutPicker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.List;

public class FourthFrament extends ESBaseFragment implements LogoutPicker.LogoutCallback {
    @BindView(R.id.frame_title)
    RelativeLayout frameTitleRl;
    @BindView(R.id.feedback_rl)
    RelativeLayout feedBackRl;
    @BindView(R.id.update_version_img)
    ImageView newVersionImg;
    @BindView(R.id.current_version_rl)
    RelativeLayout updateVersionRl;
    @BindView(R.id.company_slv)
    PullToRefreshScrollView pullToRefreshScrollView;
    @BindView(R.id.f_title_name_tv)
    TextView frameTitleTv;
    @BindView(R.id.headicon_img)
    ImageView headviewImg;
    @BindView(R.id.username_tv)
    TextView userNameTv;
    @BindView(R.id.feedback_tv)
    TextView feedBackTv;
    @BindView(R.id.gender_tv)
    TextView genderTv;
    @BindView(R.id.user_signature_tv)
    TextView signatureTv;
    @BindView(R.id.cur_version_tv)
    TextView curVersionTv;
    @BindView(R.id.help_rl)
    RelativeLayout helpRl;
    @BindView(R.id.change_reader_rl)
    RelativeLayout changeRl;
    @BindView(R.id.mine_root_view)
    RelativeLayout mineRootView;

    /**
     * Created on the first logout click and reused on later clicks.
     */
    private LogoutPicker logoutPicker;
    private UserInfoEntity userInfoEntity;
    /**
     * Filled by onResume, either from MainActivity's cached value or from checkVersion; forwarded
     * to the update screen, possibly as null.
     */
    private VersionResp versionBean;
    /**
     * First entry of the company config list; read by the about, help and question click handlers,
     * which must tolerate null.
     */
    private ComanyInfoBean comanyInfoBean;
    public static FourthFrament newInstance(Bundle bundle) {
        LogUtil.d("newsFragment=======newInstance");
        FourthFrament fragment = new FourthFrament();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        // Passes two candidate heights, the top bar height plus 25dp and the bar height alone;
        // ToolUtils chooses which one to apply to the title bar.
        ToolUtils.setViewHightByVersion(frameTitleRl,
                PxUtils.dip2px(getActivity(), 25) + (int) getResources().getDimension(R.dimen.top_bar_height),
                (int) getResources().getDimension(R.dimen.top_bar_height));
        frameTitleTv.setText(getResources().getString(R.string.title_mine));
        // The feedback row is hidden for one merchant code and shown for every other.
        if ("LTRQ0001".equals(AppConfigs.MERCHANT_CODE)) {
            feedBackRl.setVisibility(View.GONE);
        } else {
            feedBackRl.setVisibility(View.VISIBLE);
        }

        //文字替换
        if ("WZ0001".equals(AppConfigs.MERCHANT_CODE)) {
            feedBackTv.setText(getResources().getString(R.string.lable_leave_message));
        } else {
            feedBackTv.setText(getResources().getString(R.string.lable_mine_feedback));
        }


        // Pull only from the top, and a pull reruns the same two requests as initData;
        // getCompanyInfo's onDone ends the refresh animation.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getCompanyInfo();
                getShareConfig();
            }
        });

        // The change-reader row is offered only when the application reports that a card reader
        // can be chosen.
        if (MyApplication.isChooseCardReader()) {
            changeRl.setVisibility(View.VISIBLE);
        } else {
            changeRl.setVisibility(View.GONE);
        }

    }

    @Override
    public void initData() {
        // Starts disabled, so tapping the version row does nothing until updateVersionView finds
        // an update flag and enables it.
        updateVersionRl.setEnabled(false);
        curVersionTv.setText(
                "V" + ToolUtils.getAppVersionName(MyApplication.getInstance())
        );
        getCompanyInfo();
        getShareConfig();

    }

    /**
     * Requests the merchant config list with a loading dialog shown, and always closes it and ends
     * the pull-to-refresh in onDone.
     */
    private void getCompanyInfo() {
        APIHelper.getInstance().queryMctBaseConfigList(new ReqHandler<Result<List<ComanyInfoBean>, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<List<ComanyInfoBean>, Object> result) {
                LogUtil.d("aaaa","****queryMctBaseConfigList:" + String.valueOf(result.getResult()));
                List<ComanyInfoBean> list = result.getResult();
                // An empty or null list leaves comanyInfoBean at its previous value, so a refresh
                // never clears data from an earlier successful load.
                if (list != null && list.size() > 0) {
                    comanyInfoBean =  list.get(0);
                }

                // The help row appears only when a help URL exists; onHelpClick relies on this to
                // avoid opening an empty path in normal use.
                if (comanyInfoBean != null && !StringUtils.isEmpty(comanyInfoBean.getUsageHelpUrl())) {
                    helpRl.setVisibility(View.VISIBLE);
                } else {
                    helpRl.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFail(Result<List<ComanyInfoBean>, Object> result) {
                ToastUtil.showShort(getActivity(), result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
                pullToRefreshScrollView.onRefreshComplete();
            }
        });

    }

    /**
     * Stores the share type returned by the server under Constants.SP_SHARETYPE for other screens
     * to read.
     */
    private void getShareConfig() {
        APIHelper.getInstance().queryShareConfig(new ReqHandler<Result<String, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<String, Object> result) {
                String data = result.getResult();
                // A null or empty result is stored as an empty string, so a stale value from an
                // earlier run is overwritten rather than kept.
                if (StringUtils.isEmpty(data)) {
                    SharePUtils.saveData(getActivity(), Constants.SP_SHARETYPE, "");
                } else {
                   SharePUtils.saveData(getActivity(), Constants.SP_SHARETYPE, data);
                }
            }

            @Override
            public void onFail(Result<String, Object> result) {
                closeLoadingDialog();
            }

            @Override
            public void onDone() {
            }
        });

    }

    /**
     * Runs on every return to this tab, so profile edits made in UserInfoActivity are shown when
     * the user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();

        userInfoEntity = ToolUtils.getUserInfo();
        refreshUserInfo(userInfoEntity);
        getVersion();
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_home_four;
    }

    @OnClick(R.id.logout_btn)
    void onLogoutClick(View view) {
        // Lazy creation: the picker is built once with this fragment as its LogoutCallback, so its
        // confirm button reaches onSureClick.
        if (logoutPicker == null) {
            logoutPicker = new LogoutPicker(getActivity(), this);
        }
        logoutPicker.show(mineRootView);
    }

    /**
     * 退出登录接口
     */
    private void logout() {
        // logoutApp runs in onDone, which follows both success and failure, so the local session
        // is cleared even if the server call fails.
        APIHelper.getInstance().logout(new ReqHandler<Result<String, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<String, Object> result) {
            }

            @Override
            public void onFail(Result<String, Object> result) {
                ToastUtil.showShort(getActivity(), result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
                logoutApp();
            }
        }, AppConfigs.MERCHANT_CODE);
    }

    /**
     * Clears the stored user id, account number and reader type by saving empty strings, then
     * opens the login screen and closes the existing activities.
     */
    private void logoutApp() {
        SharePUtils.saveData(getActivity(), "userid", "");
        SharePUtils.saveData(getActivity(), "account_no", "");
        SharePUtils.saveData(getActivity(), com.seltaza.igas.iccard.Constants.SP_READER_TYPE, "");
        // The login activity is started before finishAllAct is called.
        startActivity(new Intent(getActivity(), LoginActivity.class));
        MyApplication.getInstance().finishAllAct();
    }

    @OnClick(R.id.userinfo_rl)
    void onUserInfoClick(View view) {
        toActivity(new Intent(getActivity(), UserInfoActivity.class));

    }

    @OnClick(R.id.about_rl)
    void onAboutUsClick(View view) {
        Intent intent = new Intent(getActivity(), AboutUsActivity.class);
        // Passes comanyInfoBean, which is null if the config request has not succeeded yet.
        intent.putExtra("companyInfo", comanyInfoBean);
        toActivity(intent);
    }

    @OnClick(R.id.feedback_rl)
    void onFeedbackClick(View view) {
        if ("WZ0001".equals(AppConfigs.MERCHANT_CODE)) {
            toActivity(new Intent(getActivity(), MyMessagesActivity.class));
        } else {
            toActivity(new Intent(getActivity(), FeedbackListActivity.class));
        }

    }

    @OnClick(R.id.help_rl)
    void onHelpClick(View view) {
        // A null config falls back to an empty path instead of dereferencing null.
        ToolUtils.goActivityByPath(context, comanyInfoBean == null ? "" : comanyInfoBean.getUsageHelpUrl(), "0", null);
    }

    @OnClick(R.id.question_rl)
    void onQuestionClick(View view) {
        // Each extra falls back to an empty string when the company config is not loaded.
        toActivity(new Intent(getActivity(), QuestionsListActivity.class)
            .putExtra("appQrcode", comanyInfoBean == null ? "" : comanyInfoBean.getDownloadQrcode()).putExtra("qrcodeDesc", comanyInfoBean == null ? "" : comanyInfoBean.getQrcodeDesc()));
    }

    @OnClick(R.id.current_version_rl)
    void onCurVersionClick(View view) {
        ((MainActivity) getActivity()).toUpdate = true;
        // useType "0" is sent with the version object, which may be null when no version info has
        // arrived.
        toActivity(new Intent(getActivity(), UpdateManagerActivity.class).putExtra("versionItem", versionBean)
        .putExtra("useType", "0"));
    }

    /**
     * 召唤个人信息
     */
    public void refreshUserInfo(UserInfoEntity userinfoEntity) {
        // The bound views are null before binding and after FourthFrament_ViewBinding.unbind, so
        // the method does nothing then.
        if (headviewImg == null) return;
        ToolUtils.setViewImg(getActivity(), headviewImg, userinfoEntity.getImg(), R.mipmap.default_avater);
        userNameTv.setText(userinfoEntity.getUserName());
        // The stored sex code is mapped through GenderEnum to its display text.
        genderTv.setText(GenderEnum.ofCode(userinfoEntity.getSex()).getMsg());
        signatureTv.setText(userinfoEntity.getSignature());
    }

    /**
     * 获取版本信息
     */
    private void getVersion() {
        // Reuses the version info MainActivity already holds and requests it from the server only
        // when that is null.
        versionBean = ((MainActivity) getActivity()).getVersionInfo();
        if (versionBean == null) {
            checkVersion();
        } else {
            updateVersionView();
        }
    }

    private void checkVersion() {
        // Only onSuccess acts: a failed check leaves versionBean null and the row disabled, with
        // no message shown.
        APIHelper.getInstance().getAppVersion(new ReqHandler<Result<VersionResp, Object>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Result<VersionResp, Object> result) {
                versionBean = result.getResult();
                updateVersionView();
            }

            @Override
            public void onFail(Result<VersionResp, Object> result) {

            }

            @Override
            public void onDone() {

            }
        });
    }


    /**
     * 刷新版本信息
     */
    private void updateVersionView() {
        // No version info hides the new-version marker and leaves the row in whatever enabled
        // state it had.
        if (versionBean == null) {
            newVersionImg.setVisibility(View.GONE);
            return;
        }

        // The flag is matched as a substring of "012", e.g. "1" or "2" shows the marker and
        // enables the row. The marker is never hidden again here once shown.
        if ("012".contains(versionBean.getIsupdate())) {
            newVersionImg.setVisibility(View.VISIBLE);
            updateVersionRl.setEnabled(true);
        }


    }

    /**
     * Confirm callback from LogoutPicker; this is the only path into logout().
     */
    @Override
    public void onSureClick() {
        logout();
    }

    @OnClick(R.id.change_reader_rl)
    void onChangeReaderClick(View view) {
        showReaderSelectDialog();
    }

    private void showReaderSelectDialog() {
        // Both callbacks are empty, so the fragment does not react to what the user picks or
        // cancels.
        ReadersSelectDialog readersSelectDialog = new ReadersSelectDialog(getActivity(), new ReadersSelectDialog.SelectReaderCallBack() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSure() {

            }
        });
        readersSelectDialog.show();
    }

}
