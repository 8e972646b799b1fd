/*
 * onCreate sets the shared base layout, inflates the page's layoutRes into base_content_fl, binds
 * views and sets up the top bar from navTitle and addLeftBackImage. It then calls addRightBtn,
 * initView, initData and initEvent in that order. Only after that does it register the page under
 * TAG with MyApplication. showLoadingDialog and closeLoadingDialog post to the UI thread, so any
 * thread may call them. onDestroy dismisses the dialog, drops the registry entry and unbinds.
 */
package com.seltaza.igas.ui.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.seltaza.igas.R;
import com.seltaza.igas.app.MyApplication;
import com.seltaza.igas.view.MRLoadingDialog;

import zuo.biao.library.base.BaseActivity;

/**
 * Base of the app's pages: the page layout sits under the top bar (R.layout.activity_my_base_page, id topbar),
 * so page layouts hold only their own views.
 */
public abstract class MyBasePage extends BaseActivity {

    /** Page tag for MyApplication's page registry; a page that sets none keeps this and is not tracked. */
    protected String TAG = "MyBasePage";

    protected QMUITopBar mTopBar;

    private Unbinder unbinder;
    private Dialog loadingDialog;

    /** Sets TAG. */
    protected abstract void getTagName();

    /**
     * The page's own layout, inflated into base_content_fl under the top bar.
     */
    protected abstract Integer layoutRes();

    /** The top bar's back button. */
    protected abstract void leftBtnClicked();

    protected String navTitle() {
        return "";
    }

    protected boolean addLeftBackImage() {
        return true;
    }

    /** Hook for pages that add top-bar buttons; runs before initView. */
    protected void addRightBtn() {
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initEvent() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first, so TAG is set before initView sees it and before the page is registered.
        getTagName();
        setContentView(R.layout.activity_my_base_page);
        // With attachToRoot true, the page layout's views become children of base_content_fl, so
        // the single ButterKnife.bind below finds them together with the top bar.
        getLayoutInflater().inflate(layoutRes(), (ViewGroup) findViewById(R.id.base_content_fl), true);
        // Must follow both inflations, because binding looks views up in the window, and mTopBar
        // is used right after.
        unbinder = ButterKnife.bind(this);
        mTopBar.setTitle(navTitle());
        if (addLeftBackImage()) {
            mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    leftBtnClicked();
                }
            });
        }
        addRightBtn();
        initView();
        initData();
        initEvent();
        // Registered after initView: a page's initView may finish all registered pages (LogoutActivity).
        MyApplication.getInstance().addActivity(TAG, this);
    }

    /** Shows the loading dialog; while one is showing, a second call does nothing. */
    public void showLoadingDialog(final String msg) {
        // Posted to the UI thread so request callbacks on other threads may call it. The isShowing
        // check inside keeps a burst of calls to one dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || (loadingDialog != null && loadingDialog.isShowing())) {
                    return;
                }
                loadingDialog = MRLoadingDialog.createLoadingDialog(MyBasePage.this, msg);
                loadingDialog.show();
            }
        });
    }

    public void closeLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Nulled whether or not it was showing, so the next show creates a new dialog.
                loadingDialog = null;
            }
        });
    }

    /** The view a list shows when it has no rows. */
    public View getEmptyView(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(getResources().getColor(R.color.text_lightgray));
        return view;
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog still on screen so it does not outlive the activity's window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Drops the entry added at the end of onCreate, looked up by the same TAG.
        MyApplication.getInstance().removeAct(TAG);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
