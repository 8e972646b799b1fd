/*
 * Lets the user choose between a Bluetooth and an NFC way of reading or writing a card, and passes
 * the choice to ReadWayCallBack. The two row layouts work as a radio pair by setting both check
 * boxes. The OK button checks that one box is ticked before reporting, and cancel closes the
 * dialog and reports onCancelDialog.
 */
package com.seltaza.igas.iccard.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seltaza.igas.R;

public class ReadWaysSelectDialog {
    private Dialog bDialog;
    @BindView(R.id.bluetooth_rb)
    CheckBox btRb;
    @BindView(R.id.nfc_rb)
    CheckBox nfcRb;
    @BindView(R.id.bt_way_rl)
    RelativeLayout btRl;
    @BindView(R.id.nfc_way_rl)
    RelativeLayout nfcRl;
    @BindView(R.id.ok_btn)
    Button okBtn;
    @BindView(R.id.cancel_btn)
    View cancelBtn;

    public ReadWaysSelectDialog(final Context context, final ReadWayCallBack readWayCallBack) {

        this.readWayCallBack = readWayCallBack;
        bDialog = new Dialog(context, R.style.dialog_style);
        bDialog.setContentView(R.layout.dialog_readways_select);
        initView();
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (ReadWaysSelectDialog.this.readWayCallBack != null) {
                    ReadWaysSelectDialog.this.readWayCallBack.onCancelDialog();
                }
            }
        });
        btRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only when Bluetooth is unchecked: it becomes checked and NFC is set to the
                // opposite, false. Tapping the row that is already selected therefore changes
                // nothing.
                if (!btRb.isChecked()) {
                    btRb.setChecked(!btRb.isChecked());
                    nfcRb.setChecked(!btRb.isChecked());
                }
            }
        });
        nfcRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!nfcRb.isChecked()) {
                    nfcRb.setChecked(!nfcRb.isChecked());
                    btRb.setChecked(!nfcRb.isChecked());
                }
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With neither box checked, a toast asks for a choice and the dialog stays open.
                if (!btRb.isChecked() && !nfcRb.isChecked()) {
                    Toast.makeText(context, "请选择读写卡方式", Toast.LENGTH_SHORT).show();
                } else {
                    if (ReadWaysSelectDialog.this.readWayCallBack != null) {
                        // The way code is "0" when Bluetooth is checked and "1" otherwise, so if
                        // both boxes were checked Bluetooth wins. The dialog closes even without a
                        // callback.
                        ReadWaysSelectDialog.this.readWayCallBack.onSelectWay(btRb.isChecked() ? "0" : "1");
                    }
                    dismiss();
                }
            }
        });
    }

    public Dialog getbDialog() {
        return bDialog;
    }

    private void initView() {
        ButterKnife.bind(this, bDialog);
    }

    /**
     * The initial check state is whatever the layout defines, since nothing here sets it.
     */
    public void show() {
        if (bDialog == null) {
            return;
        }
        bDialog.show();

    }

    public void dismiss() {
        if (bDialog != null) {
            bDialog.dismiss();
        }
    }

    private ReadWayCallBack readWayCallBack;

    public interface ReadWayCallBack {
        void onSelectWay(String way);

        void onCancelDialog();
    }
}
