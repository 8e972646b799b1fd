/*
 * Gives each Robolectric test its own backend server and points APIHelper's base address at it
 * before the test body runs. Afterwards it drains the main looper and stops the server. Subclasses
 * call login to store a seeded account as signed in, launch to open the launcher page, and waitFor
 * to pump the main looper until asynchronous work is finished.
 */
package com.seltaza.igas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.seltaza.igas.greendao.entity.UserInfoEntity;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.utils.ToolUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stub.backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app tests: a fresh backend stand-in per test, APIHelper pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected BackendServer server;

    @Before
    public void startBackend() {
        server = BackendServer.start();
        // The field is static, so every request built during this test goes to this server; it is
        // set before the test body, so the first request already does.
        APIHelper.BASE_SAFECHECK_URL = server.url();
    }

    @After
    public void stopBackend() {
        // Runs what the test left queued: ButterKnife's debounced click re-enables itself by a post, and a
        // dropped post would leave every later test's first click ignored.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Signs the seeded user in (stored as the login page stores it) and returns it. */
    protected UserInfoEntity login(String account) {
        // Finds the users record whose accountNo equals account and converts what server.userInfo
        // gives for it into a UserInfoEntity with fastjson.
        UserInfoEntity user = JSON.toJavaObject(server.userInfo(server.find("users", "accountNo", account)), UserInfoEntity.class);
        ToolUtils.saveLoginInfo(user, user.getMeterList());
        return user;
    }

    /** Starts the app from the manifest's launcher intent; returns the first page. */
    protected static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest, so the test follows whatever activity is
        // declared there; with none declared the intent is null and the next line throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
    }

    /** Idles the main looper until the condition holds; fails after 5 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Idling first runs any posted work, so a condition satisfied by a queued callback is
            // seen on the first pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The deadline is checked only after the condition, so a condition that turns true on
            // the last pass still succeeds.
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 5 s");
            }
            // The short sleep gives background threads time to post their results to the main
            // looper.
            Thread.sleep(5);
        }
    }
}
