/*
 * Logout page. Its setup calls MyApplication's finishAllAct. Its button clears the saved login
 * info, opens LoginActivity, and then finishes this page.
 */
package com.seltaza.igas.ui.activity;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.seltaza.igas.R;
import com.seltaza.igas.app.MyApplication;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;

public class LogoutActivity extends MyBasePage {

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_logout;
    }

    @Override
    protected void getTagName() {
        TAG = LogoutActivity.class.getSimpleName();
    }

    @Override
    public void initView() {
        super.initView();
        MyApplication.getInstance().finishAllAct();
    }

    @Override
    protected void leftBtnClicked() {
    }

    /**
     * Bound by LogoutActivity_ViewBinding, which passes the clicked view; v itself is unused here.
     */
    @OnClick(R.id.logout_btn)
    void logoutClick(View v) {
        ToolUtils.clearLoginInfo();
        toActivity(new Intent(LogoutActivity.this, LoginActivity.class));
        UIUtils.finishPage(this);
    }
}
