package com.seltaza.igas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The home page's dot indicator row under the menu pager. */
public class IndicationDotList extends LinearLayout {

    public IndicationDotList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
