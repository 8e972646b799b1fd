// Stand-in for QMUI's com.qmuiteam.qmui.widget.dialog.QMUIDialogAction: action kinds and the click listener.
package com.qmuiteam.qmui.widget.dialog;

public class QMUIDialogAction {
    public static final int ACTION_PROP_POSITIVE = 0;
    public static final int ACTION_PROP_NEGATIVE = 2;

    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }
}
