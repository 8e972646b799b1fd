/*
 * Shows a focusable, full-width pop-up inflated from pop_logout. Its confirm view dismisses the
 * pop-up and then calls the callback; its cancel view only dismisses it.
 */
package com.seltaza.igas.view.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.seltaza.igas.R;

/** The logout confirmation at the bottom of the screen: 退出登录 calls the callback, 取消 closes it. */
public class LogoutPicker extends PopupWindow {

    public interface LogoutCallback {
        void onSureClick();
    }

    public LogoutPicker(Context context, final LogoutCallback callback) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_logout, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A fully transparent background, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0));
        getContentView().findViewById(R.id.logout_sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // callback is called without a null check, so it must not be null.
                callback.onSureClick();
            }
        });
        getContentView().findViewById(R.id.logout_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show(View anchor) {
        // Gravity.BOTTOM with zero offsets pins the pop-up to the bottom edge of the window that
        // holds anchor; anchor only supplies that window.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
