/*
 * Subclasses supply a layout id and fill the two hooks; context is set before initView and
 * initData run, so both hooks can use it and the bound views. Each fragment keeps at most one
 * loading dialog, and onDestroyView closes it before unbinding the views.
 */
package com.seltaza.igas.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.seltaza.igas.view.MRLoadingDialog;

/** Base of the main page's tab fragments: inflates the layout, binds it, then initView and initData. */
public abstract class ESBaseFragment extends Fragment {

    /**
     * The host activity, assigned in onCreateView before the hooks run.
     */
    protected Activity context;

    private Unbinder unbinder;
    private Dialog loadingDialog;

    protected abstract int setLayoutResourceID();

    public void initView() {
    }

    public void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(setLayoutResourceID(), container, false);
        unbinder = ButterKnife.bind(this, view);
        context = getActivity();
        initView();
        initData();
        return view;
    }

    /** Shows the loading dialog; while one is showing, a second call does nothing. */
    public void showLoadingDialog(String msg) {
        if (getActivity() == null || getActivity().isFinishing() || (loadingDialog != null && loadingDialog.isShowing())) {
            return;
        }
        loadingDialog = MRLoadingDialog.createLoadingDialog(getActivity(), msg);
        loadingDialog.show();
    }

    public void closeLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next showLoadingDialog builds a
        // fresh one.
        loadingDialog = null;
    }

    public void toActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        // A dialog still on screen is dismissed before the views are unbound, so it does not stay
        // up after the view is gone.
        closeLoadingDialog();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }
}
