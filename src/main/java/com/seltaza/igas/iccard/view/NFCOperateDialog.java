/*
 * Wraps an Android Dialog that runs one NFC card read or write, chosen by the isRead flag, and
 * reports user actions through ScanCallBack. Showing the dialog calls startRead at once. startRead
 * locks the scan and change buttons and asks the callback to scan. The caller then reports
 * progress or failure through setTips, and only a non-progress setTips call unlocks the buttons
 * again. Every dismissal, whether from cancel, the change button or the caller, reaches the
 * callback's onStop through the dismiss listener. ButterKnife binds the views in initView, so that
 * must run before any text or listener is set.
 */
package com.seltaza.igas.iccard.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seltaza.igas.R;

public class NFCOperateDialog {
    private Dialog bDialog;
    private boolean isRead = true;

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.scan_btn)
    Button scanBtn;
    @BindView(R.id.tip_tv)
    TextView tipTv;
    @BindView(R.id.change_to_bt)
    TextView changeBtn;
    @BindView(R.id.cancel_btn)
    View cancelBtn;

    private ScanCallBack scanCallBack;

    private Context context;

    public NFCOperateDialog(Context context, boolean isRead, ScanCallBack scanCallBack) {
        this.context = context;
        this.isRead = isRead;
        this.scanCallBack = scanCallBack;
        // The layout must be set before initView, because binding looks up the annotated ids
        // inside the dialog's content, and a missing id throws there.
        bDialog = new Dialog(context, R.style.dialog_style);
        bDialog.setContentView(R.layout.dialog_nfc_operate);
        initView();
        // Title and scan button text depend only on the constructor flag and are not changed
        // anywhere else.
        if (this.isRead) {
            titleTv.setText("读卡");
            scanBtn.setText("开始读卡");
        } else {
            titleTv.setText("写卡");
            scanBtn.setText("开始写卡");
        }

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel first dismisses, which also fires onStop through the dismiss listener,
                // and then calls cancel, so a callback receives both calls.
                dismiss();
                if (NFCOperateDialog.this.scanCallBack != null) {
                    NFCOperateDialog.this.scanCallBack.cancel();
                }
            }
        });

        scanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startRead();
            }
        });

        bDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (scanCallBack != null) {
                    scanCallBack.onStop();
                }

            }
        });

        changeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (scanCallBack != null) {
                    // Without a callback this button neither reports anything nor closes the
                    // dialog.
                    scanCallBack.onChangeWays();
                    dismiss();
                }

            }
        });
    }

    /**
     * Disables both buttons and hides any earlier tip, so a second scan cannot be started while
     * one runs. With no callback, nothing changes and no scan starts.
     */
    private void startRead() {
        if (scanCallBack != null) {
            changeBtn.setEnabled(false);
            tipTv.setVisibility(View.GONE);
            scanBtn.setEnabled(false);
            scanCallBack.onScan();
        }

    }

    public Dialog getbDialog() {
        return bDialog;
    }

    private void initView() {
        ButterKnife.bind(this, bDialog);
    }

    public void show() {
        if (bDialog == null) {
            return;
        }
        bDialog.show();
        startRead();
    }

    public void dismiss() {
        if (bDialog != null) {
            bDialog.dismiss();
        }
    }

    /**
     * Ignored while the dialog is not showing. With isProgress true, txt is ignored and a fixed
     * reading or writing message is shown in gray. With false, txt is shown in red as an error and
     * both buttons are re-enabled so the user can retry or switch ways.
     */
    public void setTips(String txt, boolean isProgress) {
        if (tipTv == null || !bDialog.isShowing()) {
            return;
        }
        if (isProgress) {
            if (isRead) {
                tipTv.setText("正在读卡...");
            } else {
                tipTv.setText("正在写卡...");
            }
            tipTv.setTextColor(context.getResources().getColor(R.color.text_gray));

        } else {
            tipTv.setTextColor(context.getResources().getColor(R.color.lable_red));
            scanBtn.setEnabled(true);
            tipTv.setText(txt);
            changeBtn.setEnabled(true);
        }
        tipTv.setVisibility(View.VISIBLE);
    }

    public interface ScanCallBack {

        void onScan();

        void onStop();

        void onChangeWays();

        void cancel();
    }


}
