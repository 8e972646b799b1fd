/*
 * assistActivity must run after setContentView, because the constructor takes the content frame's
 * first child and its layout params. A global-layout listener then compares the visible frame's
 * bottom with the last value seen. When the bottom changes, it sets the child's height and
 * requests a layout. The instance stays alive through that listener.
 */
package com.seltaza.igas.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Android bug 5497: in a full-screen window adjustResize does not shrink the content when the
 * soft keyboard opens. This resizes the content view to the visible part of the window.
 */
public class AndroidBug5497Workaround {

    private final View childOfContent;
    private final FrameLayout.LayoutParams layoutParams;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        layoutParams = (FrameLayout.LayoutParams) childOfContent.getLayoutParams();
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(r);
        // Bottom edge of the visible frame; an open keyboard raises it.
        int usableHeightNow = r.bottom;
        // Acts only when the bottom moved and is above zero, so the layout passes caused by
        // requestLayout below do not repeat the resize.
        if (usableHeightNow != usableHeightPrevious && usableHeightNow > 0) {
            int usableHeightSansKeyboard = childOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // more than a quarter of the screen hidden: the keyboard is open
            layoutParams.height = heightDifference > usableHeightSansKeyboard / 4 ? usableHeightSansKeyboard - heightDifference
                    : FrameLayout.LayoutParams.MATCH_PARENT;
            childOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
