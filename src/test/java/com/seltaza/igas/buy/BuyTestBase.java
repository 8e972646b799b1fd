/*
 * Purchase tests share this base, which runs before each test to reset the stub pay channel to
 * unpaid and re-enable ButterKnife's debounced clicks. It also offers helpers that open pages and
 * read or tap their views. A test starts one page by ARouter route, by a home menu entry or by an
 * explicit intent, then clicks through it. next and nextIntent wait for the intent that the click
 * started, check its target class and consume it, so each step takes exactly one started intent
 * off the activity's queue. text, waitText and dialogAction read views, wait for asynchronously
 * loaded text and tap the latest dialog's buttons.
 */
package com.seltaza.igas.buy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.seltaza.igas.AppTest;
import com.seltaza.igas.R;
import com.seltaza.igas.ui.activity.MainActivity;

import org.junit.Before;
import butterknife.internal.DebouncingOnClickListener;
import java.lang.reflect.Field;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import stub.pay.PayChannel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the purchase tests: pages started by route or by the intent the previous page started. */
abstract class BuyTestBase extends AppTest {

    @Before
    public void unpaidChannel() throws Exception {
        // Every test begins with an unpaid channel; a test that needs a payment to go through
        // calls setPaid(true) itself before confirming.
        PayChannel.setPaid(false);
        // ButterKnife re-enables clicks by a post that an earlier test's looper may never have run
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        // The field is not reachable by normal access, and set with a null target only works
        // because it is static, so one write affects every listener.
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    static Intent route(String path, String appMeterId) {
        // Navigating with the application context records the started activity on the
        // application's shadow, not on an activity; getNextStartedActivity then removes it from
        // that queue.
        ARouter.getInstance().build(path).withString("appMeterId", appMeterId).navigation(RuntimeEnvironment.getApplication());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the index-th service on the home tab's first menu page; returns the intent it started. */
    static Intent homeMenu(int index) {
        // A fresh MainActivity is built each call; vPager's child 0 is the first menu page and its
        // children are the service entries, so index 0 taps the first service.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.vPager)).getChildAt(0)).getChildAt(index).performClick();
        // The click may post its work, so the main looper is idled before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    static <T extends Activity> T start(Class<T> page, Intent intent) {
        // setup() drives the activity through creation to the resumed, visible state, so views and
        // start-up requests are ready when this returns.
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /** The page the activity started next, built from its intent; it must be of this class. */
    static <T extends Activity> T next(Activity from, Class<T> page) throws Exception {
        // nextIntent has already checked that the intent targets this class, so the build cannot
        // silently create a page from another page's intent.
        return Robolectric.buildActivity(page, nextIntent(from, page)).setup().get();
    }

    static Intent nextIntent(final Activity from, Class<?> page) throws Exception {
        // Waiting only peeks, leaving the intent queued; getNextStartedActivity then takes it, so
        // a later call sees the following intent rather than this one.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Comparing class names makes a click that opened the wrong page fail here instead of
        // building an activity from the wrong intent.
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static String text(Activity page, int id) {
        // Works for EditText too, since it extends TextView; the tests read typed amounts this
        // way.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    static void waitText(final Activity page, final int id, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The comparison is exact, unit suffix included, so a value still loading or
                // formatted differently keeps the wait going.
                return text.equals(text(page, id));
            }
        });
    }

    /** Taps the index-th action of the latest QMUI message dialog; returns its message. */
    static String dialogAction(int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The walk assumes the content's first child holds the message at index 0 and the action
        // row at index 1; in these tests action 0 is cancel and 1 is confirm.
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // The message is read before the click, because tapping an action may dismiss the dialog.
        String message = ((TextView) root.getChildAt(0)).getText().toString();
        ((ViewGroup) root.getChildAt(1)).getChildAt(index).performClick();
        return message;
    }
}
