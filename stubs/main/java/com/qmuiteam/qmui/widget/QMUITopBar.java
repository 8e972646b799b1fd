// Stand-in for QMUI's com.qmuiteam.qmui.widget.QMUITopBar (QMUI 2.x needs AndroidX): title, left back button, right buttons.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class QMUITopBar extends RelativeLayout {
    private TextView titleView;
    private LinearLayout rightLayout;

    public QMUITopBar(Context context) {
        this(context, null);
    }

    public QMUITopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(rightLayout, lp);
    }

    public TextView setTitle(String title) {
        if (titleView == null) {
            titleView = new TextView(getContext());
            // Size and white color are fixed here, where QMUI takes the title style from its theme
            // attributes.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleView.setTextColor(Color.WHITE);
            titleView.setSingleLine(true);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(CENTER_IN_PARENT);
            addView(titleView, lp);
        }
        titleView.setText(title);
        return titleView;
    }

    public ImageButton addLeftBackImageButton() {
        ImageButton back = new ImageButton(getContext());
        // A newly generated id, whereas QMUI gives the back button a fixed id from its own
        // resources.
        back.setId(View.generateViewId());
        back.setBackgroundColor(Color.TRANSPARENT);
        back.setImageResource(android.R.drawable.ic_media_previous);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(back, lp);
        return back;
    }

    public Button addRightTextButton(String text, int viewId) {
        Button button = new Button(getContext());
        button.setId(viewId);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.TRANSPARENT);
        rightLayout.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return button;
    }

    public ImageButton addRightImageButton(int drawableResId, int viewId) {
        ImageButton button = new ImageButton(getContext());
        button.setId(viewId);
        button.setImageResource(drawableResId);
        button.setBackgroundColor(Color.TRANSPARENT);
        rightLayout.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return button;
    }
}
