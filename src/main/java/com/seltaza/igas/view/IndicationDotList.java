/*
 * Keeps a row of round page dots: setCount rebuilds the children and marks the first dot, and
 * setCurrent recolours every dot so only the one at the given index takes the theme colour.
 */
package com.seltaza.igas.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.seltaza.igas.R;

/** The home page's dot indicator row under the menu pager: one dot per page, the current one in the theme colour. */
public class IndicationDotList extends LinearLayout {

    public IndicationDotList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        removeAllViews();
        // Dots are 6 dp square, converted to pixels by screen density; at density 2 that is 12 px,
        // with 6 px margins on each side.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            addView(new View(getContext()), lp);
        }
        // The dots get their drawable only in setCurrent, so without this call they would have no
        // background at all.
        setCurrent(0);
    }

    public void setCurrent(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // An index outside 0..count-1 matches no dot, so every dot stays gray.
            dot.setColor(getResources().getColor(i == index ? R.color.app_color_theme : R.color.divider_line_gray));
            getChildAt(i).setBackgroundDrawable(dot);
        }
    }
}
