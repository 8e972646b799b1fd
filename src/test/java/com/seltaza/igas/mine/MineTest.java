/*
 * Tests the mine tab of the main page, the pages it and the home tab's routes open, and logging
 * out, against the test server's data and the stored login. route turns an ARouter path into the
 * intent it starts, start builds a page from an intent, tap clicks and then idles, and click
 * returns the activity the main page started. rows and waitFinished wait for asynchronous loading
 * and for pages to finish. mineTab returns only after the company config has arrived, so the tab's
 * rows are ready. Each page is built on its own, so results from pages started for a result are
 * handed back with receiveResult.
 */
package com.seltaza.igas.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.seltaza.igas.AppTest;
import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.entity.VersionResp;
import com.seltaza.igas.ui.activity.AboutUsActivity;
import com.seltaza.igas.ui.activity.FeedbackActivity;
import com.seltaza.igas.ui.activity.FeedbackListActivity;
import com.seltaza.igas.ui.activity.LoginActivity;
import com.seltaza.igas.ui.activity.LogoutActivity;
import com.seltaza.igas.ui.activity.MainActivity;
import com.seltaza.igas.ui.activity.MyMessagesActivity;
import com.seltaza.igas.ui.activity.QuestionsListActivity;
import com.seltaza.igas.ui.activity.SignatureActivity;
import com.seltaza.igas.ui.activity.UpdateManagerActivity;
import com.seltaza.igas.ui.activity.UserInfoActivity;
import com.seltaza.igas.utils.SharePUtils;
import com.seltaza.igas.utils.ToolUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab (FourthFrament in MainActivity), the pages it and the home tab open, logging out. */
public class MineTest extends AppTest {

    /** The intent a route opens (as the home tab's buttons navigate). */
    private static Intent route(String path) {
        // Navigating with the application context records the started activity on the
        // application's shadow, which is read on the next line.
        ARouter.getInstance().build(path).navigation(RuntimeEnvironment.getApplication());
        // getNextStartedActivity removes the intent it returns, so each route call sees only its
        // own intent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static <T extends Activity> T start(Class<T> page, Intent intent) {
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    private static void waitFinished(final Activity page) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A page that ends itself after its request completes reports isFinishing, which
                // is used as the sign that it is done.
                return page.isFinishing();
            }
        });
    }

    private static void rows(final ListView list, final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count is compared exactly, so the wait ends only once the adapter holds
                // exactly n rows after loading.
                return list.getAdapter().getCount() == n;
            }
        });
    }

    /** Taps the view; idling lets ButterKnife's debounced clicks take the next tap. */
    private static void tap(Activity page, int id) {
        page.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Signs zhangsan in, starts the app (the main page opens) and taps the mine tab; waits for the company config. */
    private MainActivity mineTab() throws Exception {
        login("zhangsan");
        // The user is logged in, so launching the app must start the main page next.
        Intent next = shadowOf(launch()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        final MainActivity main = start(MainActivity.class, next);
        // The radio button with id 1 inside the tab group is the mine tab.
        main.findViewById(R.id.main_tab_rg).findViewById(1).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View help = main.findViewById(R.id.help_rl);
                // Both conditions are needed: the help row being visible and the share type being
                // stored together show that the company config request has finished.
                return help != null && help.getVisibility() == View.VISIBLE
                        && !"".equals(SharePUtils.getData(main, Constants.SP_SHARETYPE, ""));
            }
        });
        return main;
    }

    private static Intent click(MainActivity main, int id) {
        tap(main, id);
        // The intent is read from the main activity's shadow, because the rows start their pages
        // from that activity.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void signatureEditedAndSavedFromUserInfo() throws Exception {
        login("zhangsan");
        UserInfoActivity info = start(UserInfoActivity.class, route(Constants.R_USER_USERINFO));
        assertEquals("安全用气 从我做起", text(info, R.id.user_signature_value_tv));
        assertEquals("性别：男", text(info, R.id.user_gender_tv));

        tap(info, R.id.user_signature_rl);
        // The signature page is started for a result with REQ_USER_SIGNATURE, so the info page can
        // update when it returns.
        ShadowActivity.IntentForResult toSign = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Constants.REQ_USER_SIGNATURE, toSign.requestCode);
        SignatureActivity sign = start(SignatureActivity.class, toSign.intent);
        Button sure = (Button) sign.findViewById(R.id.qmui_topbar_item_right_share);
        EditText et = (EditText) sign.findViewById(R.id.u_signature_et);
        // The stored signature "安全用气 从我做起" has 4 + 1 + 4 = 9 characters out of 40.
        assertEquals("9/40", text(sign, R.id.edit_length_tip_tv));
        et.setText("");
        // Empty text disables the save button, and the counter drops to 0/40.
        assertFalse(sure.isEnabled());
        assertEquals("0/40", text(sign, R.id.edit_length_tip_tv));
        et.setText(" 节约用气 ");
        assertTrue(sure.isEnabled());
        sure.performClick();
        waitFinished(sign);
        // The surrounding spaces of " 节约用气 " are trimmed before saving, so the server stores the
        // four characters only.
        assertEquals("节约用气", server.find("users", "userId", "U1001").getString("signature"));

        // The signature page's result intent is handed back by hand, and the info page then
        // updates both its label and the stored user info.
        shadowOf(info).receiveResult(toSign.intent, Activity.RESULT_OK, shadowOf(sign).getResultIntent());
        assertEquals("节约用气", text(info, R.id.user_signature_value_tv));
        assertEquals("节约用气", ToolUtils.getUserInfo().getSignature());
    }

    @Test
    public void failedDownloadSaysSoAndLetsTheUserRetry() throws Exception {
        VersionResp version = new VersionResp();
        version.setVersionName("2.5.0");
        // The URL points at a loopback port where nothing serves the file, so the download fails.
        version.setDownloadUrl("http://127.0.0.1:1/none.apk");
        final UpdateManagerActivity page = start(UpdateManagerActivity.class, new Intent().putExtra("versionItem", version));
        tap(page, R.id.update_download_btn);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The button becoming enabled again marks the end of the failed download.
                return page.findViewById(R.id.update_download_btn).isEnabled();
            }
        });
        assertEquals("下载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        // After the failure, no install intent has been started.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void feedbackSentAndListed() throws Exception {
        FeedbackListActivity list = start(FeedbackListActivity.class, click(mineTab(), R.id.feedback_rl));
        ListView lv = (ListView) list.findViewById(R.id.feedback_lv);
        // The server starts with one feedback entry.
        rows(lv, 1);
        assertEquals("充值到账很快，点赞", ((JSONObject) lv.getAdapter().getItem(0)).getString("content"));

        tap(list, R.id.qmui_topbar_item_right_share);
        ShadowActivity.IntentForResult toWrite = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(Constants.REQ_USER_FEEDBACK, toWrite.requestCode);
        FeedbackActivity write = start(FeedbackActivity.class, toWrite.intent);
        tap(write, R.id.feedback_submit_btn);
        // Submitting empty content keeps the page open and only shows this toast.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.feedback_content_et)).setText("希望增加账单查询");
        tap(write, R.id.feedback_submit_btn);
        waitFinished(write);
        // The page finishes with RESULT_OK, which is what the list needs in order to reload.
        assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());

        // The data is null, because the list reacts only to the request code and RESULT_OK.
        shadowOf(list).receiveResult(toWrite.intent, Activity.RESULT_OK, null);
        rows(lv, 2);
        // The new feedback is at index 0, so the list shows the newest entry first.
        assertEquals("希望增加账单查询", ((JSONObject) lv.getAdapter().getItem(0)).getString("content"));
    }

    @Test
    public void messagesListedThroughTheirRoute() throws Exception {
        login("zhangsan");
        MyMessagesActivity page = start(MyMessagesActivity.class, route(Constants.R_COMMON_MESSAGE_LIST));
        ListView lv = (ListView) page.findViewById(R.id.messages_lv);
        rows(lv, 2);
        assertEquals("购气成功", ((JSONObject) lv.getAdapter().getItem(0)).getString("title"));
    }

    @Test
    public void showsTheStoredUserAndItsRowsOpenTheirPages() throws Exception {
        final MainActivity main = mineTab();
        assertEquals("我的", text(main, R.id.f_title_name_tv));
        assertEquals("张三", text(main, R.id.username_tv));
        assertEquals("男", text(main, R.id.gender_tv));
        assertEquals("安全用气 从我做起", text(main, R.id.user_signature_tv));
        assertEquals("V2.4.0", text(main, R.id.cur_version_tv));
        assertEquals("意见反馈", text(main, R.id.feedback_tv));
        assertEquals(View.VISIBLE, main.findViewById(R.id.change_reader_rl).getVisibility());
        // This share-type value is the one mineTab waited for, stored from the company config.
        assertEquals("00,01,02", SharePUtils.getData(main, Constants.SP_SHARETYPE, ""));

        // Help: the company's help URL goes to the web page's route.
        Intent help = click(main, R.id.help_rl);
        // The help row opens the web page with the help URL from the company config as its "url"
        // extra.
        assertTrue(help.getComponent().getClassName().endsWith(".WebviewActivity"));
        assertEquals("https://help.example/rqhg/usage.html", help.getStringExtra("url"));

        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, click(main, R.id.about_rl)).setup().get();
        assertEquals("燃气惠购", text(about, R.id.about_app_name_tv));
        assertEquals("V2.4.0", text(about, R.id.about_version_tv));
        assertEquals("示例燃气有限公司", text(about, R.id.about_company_tv));

        QuestionsListActivity questions = Robolectric.buildActivity(QuestionsListActivity.class, click(main, R.id.question_rl)).setup().get();
        assertEquals("扫码下载燃气营业厅APP", text(questions, R.id.question_desc_tv));

        // The server has 2.5.0: the badge shows and the version row opens the update page, which downloads it.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.update_version_img).getVisibility() == View.VISIBLE;
            }
        });
        // FileProvider keeps the folders of the first test it served; each test has its own folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a static field, so reflection with a null target reads it; clearing it makes
        // FileProvider read the paths again for this test's files folder.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        final UpdateManagerActivity update = Robolectric.buildActivity(UpdateManagerActivity.class, click(main, R.id.current_version_rl)).setup().get();
        // toUpdate is set because the version row was clicked after the update badge appeared.
        assertTrue(main.toUpdate);
        assertEquals("V2.5.0", text(update, R.id.update_version_tv));
        tap(update, R.id.update_download_btn);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity
                // can take it afterwards.
                return shadowOf(update).peekNextStartedActivity() != null;
            }
        });
        Intent install = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.nortalor.rqhg.fileprovider", install.getData().getAuthority());
        // The installed file is looked up by the last segment of the content URI, inside the
        // update page's files folder.
        File apk = new File(update.getFilesDir(), install.getData().getLastPathSegment());
        // The file holds the bytes the test server returns for that download.
        assertEquals("stand-in file files/rqhg-2.5.0.apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void logoutFromThePickerLeavesNoStoredLogin() throws Exception {
        final MainActivity main = mineTab();
        // The change-reader row chooses a card reader (kept until logout).
        tap(main, R.id.change_reader_rl);
        Dialog readers = ShadowDialog.getLatestDialog();
        ListView lv = (ListView) readers.findViewById(R.id.readers_lv);
        // Row 0 is selected and confirmed, so a reader choice is stored before logout.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        readers.findViewById(R.id.readers_ok_btn).performClick();
        assertTrue(ToolUtils.hasSelectedReader());
        tap(main, R.id.logout_btn);
        // The logout confirmation is in a popup window, which is reached through the application's
        // shadow.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.logout_sure_tv).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.isFinishing();
            }
        });
        // After logout the main page finishes and starts the login page.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(ToolUtils.getUserInfo());
        assertEquals("", ToolUtils.getUserId());
        assertTrue(ToolUtils.getMeterInfos(com.seltaza.igas.enums.MenuTypeEnum.E_SERVICE_DECLARE).isEmpty());
        // Logout clears the user info, the user id, the meter infos and the chosen reader.
        assertTrue(!ToolUtils.hasSelectedReader());
        // started again, the app shows the login form
        assertFalse(launch().isFinishing());
    }

    @Test
    public void removedAccountGetsTheForcedLogoutPage() throws Exception {
        login("zhangsan");
        // A reader choice is stored so the test can check that the forced logout clears it.
        SharePUtils.saveData(RuntimeEnvironment.getApplication(), com.seltaza.igas.iccard.Constants.SP_READER_TYPE, "WATCH");
        // The user is removed from the server, so requests that send this userId fail.
        server.data().getJSONArray("users").remove(server.find("users", "userId", "U1001"));
        // the main page's home tab sends the userId
        MainActivity main = start(MainActivity.class, new Intent());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The logout page is started from the application context, so the application's
                // shadow records it.
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        Intent toLogout = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LogoutActivity.class.getName(), toLogout.getComponent().getClassName());
        LogoutActivity logout = start(LogoutActivity.class, toLogout);
        // The main page is already finishing by the time the logout page opens.
        assertTrue(main.isFinishing());
        assertEquals("重新登录", text(logout, R.id.logout_btn));
        tap(logout, R.id.logout_btn);
        // Pressing the button finishes the logout page and starts the login page.
        assertTrue(logout.isFinishing());
        assertNull(ToolUtils.getUserInfo());
        assertTrue(!ToolUtils.hasSelectedReader());
        LoginActivity form = start(LoginActivity.class, shadowOf(logout).getNextStartedActivity());
        assertFalse(form.isFinishing());
        // The account field is empty, because no stored login is left to fill it.
        assertEquals("", text(form, R.id.login_account_et));
    }
}
