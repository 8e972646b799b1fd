/*
 * Shows toasts from any thread. Every public variant funnels into one private show, which drops
 * null or empty messages and makes the toast on the main thread. When it is called from another
 * thread, it posts the work there.
 */
package com.seltaza.igas.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    public static void showShort(Context context, CharSequence msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    public static void show(Context context, int resId, int duration) {
        // getText keeps any styling of the resource text, because it is passed on as a
        // CharSequence.
        show(context, context.getResources().getText(resId), duration);
    }

    public static void show(Context context, String msg, int duration) {
        // The cast selects the private CharSequence overload; without it this method would call
        // itself.
        show(context, (CharSequence) msg, duration);
    }

    /** Toasts must be made on the main thread; callbacks from other threads are posted there. */
    private static void show(final Context context, final CharSequence msg, final int duration) {
        if (msg == null || msg.length() == 0) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The application context keeps the toast from holding on to the caller's activity.
            Toast.makeText(context.getApplicationContext(), msg, duration).show();
        } else {
            // A new Handler on the main looper is made for each call, and the toast appears when
            // the main thread runs the post.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context.getApplicationContext(), msg, duration).show();
                }
            });
        }
    }
}
