// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.OptionsPickerView (not served): a dialog listing the options;
// a row is picked (first row by default) and 确定 reports its position.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers one level of options as a single-choice list in a plain dialog, where the library scrolls
 * up to three linked wheels; as a result options2 and options3 always arrive as 0.
 */
public class OptionsPickerView<T> {
    private final OptionsPickerBuilder options;
    private List<T> items = new ArrayList<T>();

    public OptionsPickerView(OptionsPickerBuilder options) {
        this.options = options;
    }

    public void setPicker(List<T> optionsItems) {
        items = optionsItems == null ? new ArrayList<T>() : optionsItems;
    }

    public void show() {
        // A fresh dialog and list are built on every show(), so a row picked in an earlier showing
        // is not kept, and the first row is checked again.
        final Dialog dialog = new Dialog(options.context);
        LinearLayout root = new LinearLayout(options.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(options.context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(options.context);
        cancel.setText("取消");
        cancel.setTextColor(options.cancelColor);
        TextView title = new TextView(options.context);
        title.setText(options.titleText);
        title.setTextColor(options.titleColor);
        title.setGravity(Gravity.CENTER);
        Button submit = new Button(options.context);
        submit.setText("确定");
        submit.setTextColor(options.submitColor);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        final ListView list = new ListView(options.context);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setDivider(new ColorDrawable(options.dividerColor));
        list.setDividerHeight(1);
        list.setAdapter(new ArrayAdapter<T>(options.context, android.R.layout.simple_list_item_single_choice, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setTextColor(options.textColorCenter);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.contentTextSize);
                return row;
            }
        });
        if (!items.isEmpty()) {
            list.setItemChecked(0, true);
        }
        root.addView(list);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                int pos = list.getCheckedItemPosition();
                if (pos != ListView.INVALID_POSITION && options.listener != null) {
                    options.listener.onOptionsSelect(pos, 0, 0, v);
                }
            }
        });
        dialog.setContentView(root);
        dialog.show();
    }
}
