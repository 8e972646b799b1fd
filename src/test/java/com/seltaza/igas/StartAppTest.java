/*
 * Launches the app as the launcher would and flattens the first window's visible view tree into
 * text with describe. It prints that text with the server address, then checks that the first page
 * is LoginActivity and that it shows the login texts.
 */
package com.seltaza.igas;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.ui.activity.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the backend stand-in runs, the app starts from the manifest's launcher intent with
 * APIHelper pointed at the stand-in, and what the first screen shows is printed.
 */
public class StartAppTest extends AppTest {

    @Test
    public void startsFromLauncher() throws Exception {
        Activity first = launch();
        // Runs the work the activity posted during setup, so the printed screen is settled.
        shadowOf(Looper.getMainLooper()).idle();

        StringBuilder screen = new StringBuilder();
        describe(first.getWindow().getDecorView(), screen);
        System.out.println("Backend stand-in: " + APIHelper.BASE_SAFECHECK_URL);
        System.out.println("First screen: " + first.getClass().getSimpleName() + screen);

        assertEquals(LoginActivity.class, first.getClass());
        assertEquals(server.url(), APIHelper.BASE_SAFECHECK_URL);
        // The screen text is the failure message, so a failed check shows what the page displayed.
        assertTrue(screen.toString(), screen.toString().contains("登录") && screen.toString().contains("[请输入密码]"));
    }

    /** The texts of the visible views, in layout order; an empty text field shows its hint in brackets. */
    static void describe(View view, StringBuilder out) {
        // A hidden or gone view ends the walk for its whole subtree, so the children of a hidden
        // group are never listed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // Only an empty EditText shows its hint; an empty plain TextView gives "" and is
            // skipped, and a null hint prints as [null].
            String text = tv.getText().length() == 0 && tv instanceof EditText ? "[" + tv.getHint() + "]" : tv.getText().toString();
            if (text.length() > 0) {
                // Each entry starts on its own indented line, for example "EditText: [请输入密码]",
                // with " (disabled)" added for a disabled view.
                out.append("\n  ").append(view.getClass().getSimpleName()).append(": ").append(text).append(view.isEnabled() ? "" : " (disabled)");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are visited in index order, which is the layout order.
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
