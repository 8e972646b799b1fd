/*
 * Watches the decor view's global layouts and compares each visible display height with a stored
 * baseline. The first layout only records the baseline. Later drops or rises larger than the
 * threshold are reported as keyboard show or hide with the pixel difference, and that height
 * becomes the new baseline. setListener keeps no reference to the instance; it stays reachable
 * through the layout listener it registered.
 */
package com.seltaza.igas.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/** Tells when the soft keyboard opens or closes, from the change of the window's visible height. */
public class SoftKeyBoardListener {

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    /** Height changes smaller than this are not the keyboard (e.g. the status bar). */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private final View rootView;
    private final OnSoftKeyBoardChangeListener listener;
    /**
     * Zero means no baseline yet, and the first layout sets it.
     */
    private int rootViewVisibleHeight;

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardListener(activity, listener);
    }

    private SoftKeyBoardListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onLayout();
            }
        });
    }

    private void onLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.height();
        if (rootViewVisibleHeight == 0) {
            rootViewVisibleHeight = visibleHeight;
            return;
        }
        // Positive when the visible area shrank. For example, a baseline of 1800 and a height of
        // 1000 give 800, which is reported as keyBoardShow(800).
        int change = rootViewVisibleHeight - visibleHeight;
        // Changes of 200 or less leave the baseline untouched, so they are measured again against
        // the old height on the next layout.
        if (change > MIN_KEYBOARD_HEIGHT) {
            listener.keyBoardShow(change);
            rootViewVisibleHeight = visibleHeight;
        } else if (-change > MIN_KEYBOARD_HEIGHT) {
            listener.keyBoardHide(-change);
            rootViewVisibleHeight = visibleHeight;
        }
    }
}
