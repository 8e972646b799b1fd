// Stand-in for the copied zxing scanner module's com.google.zxing.activity.CaptureActivity (scanning needs a camera):
// the code is typed in and returned as "qr_scan_result" with RESULT_OK.
package com.google.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(this);
        input.setHint("二维码内容");
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("qr_scan_result", input.getText().toString()));
                finish();
            }
        });
        root.addView(input);
        root.addView(ok);
        setContentView(root);
    }
}
