/*
 * Builds in code, with no layout resource, a dialog holding a spinner above a white tip line on a
 * dark translucent panel; the caller shows it and must dismiss it.
 */
package com.seltaza.igas.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seltaza.igas.R;

/** The loading dialog: a spinner over the tip text; stays until closed by code. */
public class MRLoadingDialog {

    public static Dialog createLoadingDialog(Context context, String tip) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // This is 20 dp of padding in pixels; at density 3 it becomes 60 px.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        // The 0xCC alpha makes the black panel about 80% opaque.
        layout.setBackgroundColor(0xCC000000);
        layout.addView(new ProgressBar(context));
        TextView tipView = new TextView(context);
        tipView.setText(tip);
        tipView.setTextColor(Color.WHITE);
        layout.addView(tipView);
        Dialog dialog = new Dialog(context, R.style.dialog_style);
        // Because the dialog is not cancelable, back presses and outside touches never close it;
        // only dismiss() does.
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        return dialog;
    }
}
