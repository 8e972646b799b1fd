/*
 * Lays out quick-pick amounts as equal-width TextViews in one horizontal row. setMoneyList
 * rebuilds the row from a list, and each tap reports that item's text to the FastClickCallback.
 * setNumState marks the child whose text equals a given string, so the caller can echo typed input
 * back as a selection.
 */
package com.seltaza.igas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltaza.igas.R;

import java.util.List;

/** A row of quick amounts; tapping one hands it to the callback, the amount typed is shown selected. */
public class FastInputView extends LinearLayout {

    public interface FastClickCallback {
        void moneyClick(String money);
    }

    /**
     * May be set before or after setMoneyList, since each click reads it at the moment it happens.
     */
    private FastClickCallback callback;

    public FastInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setCallback(FastClickCallback callback) {
        this.callback = callback;
    }

    public void setMoneyList(List<String> moneyList) {
        // Old items are removed first, so a null list leaves the row empty.
        removeAllViews();
        if (moneyList == null) {
            return;
        }
        for (final String money : moneyList) {
            TextView item = new TextView(getContext());
            item.setText(money);
            item.setGravity(Gravity.CENTER);
            // The padding is in raw pixels, not dp.
            item.setPadding(0, 24, 0, 24);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.moneyClick(money);
                    }
                }
            });
            // Width 0 with weight 1 gives every item the same share, so three amounts each get a
            // third of the row.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Starts with nothing selected and every item in the unselected colour.
        clearClick();
    }

    /** Shows the quick amount equal to the typed text selected. */
    public void setNumState(String num) {
        for (int i = 0; i < getChildCount(); i++) {
            // The cast holds because setMoneyList adds only TextViews.
            TextView item = (TextView) getChildAt(i);
            // The text must match exactly: "50" does not match "50.00", and null matches no item.
            boolean selected = item.getText().toString().equals(num);
            item.setSelected(selected);
            item.setTextColor(getResources().getColor(selected ? R.color.app_color_theme : R.color.text_black_2));
        }
    }

    public void clearClick() {
        setNumState(null);
    }
}
