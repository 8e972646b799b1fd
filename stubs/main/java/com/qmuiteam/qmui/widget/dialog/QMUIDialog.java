// Stand-in for QMUI's com.qmuiteam.qmui.widget.dialog.QMUIDialog: a message dialog with a row of action buttons.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUIDialog extends Dialog {

    public QMUIDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class MessageDialogBuilder {
        private final Context context;
        private CharSequence message;
        private final List<CharSequence> texts = new ArrayList<CharSequence>();
        private final List<Integer> props = new ArrayList<Integer>();
        private final List<QMUIDialogAction.ActionListener> listeners = new ArrayList<QMUIDialogAction.ActionListener>();

        public MessageDialogBuilder(Context context) {
            this.context = context;
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * iconRes is ignored, so no icon is shown beside the action text, unlike QMUI.
         */
        public MessageDialogBuilder addAction(int iconRes, CharSequence text, int prop, QMUIDialogAction.ActionListener listener) {
            texts.add(text);
            props.add(prop);
            listeners.add(listener);
            return this;
        }

        public QMUIDialog create(int style) {
            final QMUIDialog dialog = new QMUIDialog(context, style);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            root.setPadding(pad, pad, pad, pad / 2);
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextColor(Color.DKGRAY);
            root.addView(messageView);
            LinearLayout actions = new LinearLayout(context);
            actions.setOrientation(LinearLayout.HORIZONTAL);
            root.addView(actions);
            for (int i = 0; i < texts.size(); i++) {
                final int index = i;
                Button button = new Button(context);
                button.setText(texts.get(i));
                button.setTextColor(props.get(i) == QMUIDialogAction.ACTION_PROP_NEGATIVE ? Color.GRAY : Color.rgb(0x33, 0x99, 0xff));
                button.setBackgroundColor(Color.TRANSPARENT);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listeners.get(index) != null) {
                            listeners.get(index).onClick(dialog, index);
                        }
                    }
                });
                actions.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            dialog.setContentView(root);
            return dialog;
        }
    }
}
