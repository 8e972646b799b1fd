/*
 * Gives an empty dialog the app's dialog_style theme; no content view is set here.
 */
package com.seltaza.igas.view;

import android.app.Dialog;
import android.content.Context;

import com.seltaza.igas.R;

/** A reminder dialog (pages only hold the type so far). */
public class RemindDialog extends Dialog {

    public RemindDialog(Context context) {
        super(context, R.style.dialog_style);
    }
}
