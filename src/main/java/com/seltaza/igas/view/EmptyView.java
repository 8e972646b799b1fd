/*
 * A RelativeLayout that builds, in code, one centred gray TextView saying "暂无数据" (no data), so it
 * needs no layout resource of its own.
 */
package com.seltaza.igas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaza.igas.R;

/** The "no data" block shown in place of an empty list. */
public class EmptyView extends RelativeLayout {

    public EmptyView(Context context, AttributeSet attrs) {
        // Only the constructor used for XML inflation is defined.
        super(context, attrs);
        TextView text = new TextView(context);
        text.setText("暂无数据");
        text.setTextColor(getResources().getColor(R.color.text_lightgray));
        text.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // CENTER_IN_PARENT with wrap_content keeps the text in the middle of whatever size the
        // parent layout gives this view.
        lp.addRule(CENTER_IN_PARENT);
        addView(text, lp);
    }
}
