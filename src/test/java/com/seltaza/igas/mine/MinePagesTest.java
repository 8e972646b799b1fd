package com.seltaza.igas.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.seltaza.igas.AppTest;
import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.entity.VersionResp;
import com.seltaza.igas.ui.activity.FeedbackActivity;
import com.seltaza.igas.ui.activity.FeedbackListActivity;
import com.seltaza.igas.ui.activity.MyMessagesActivity;
import com.seltaza.igas.ui.activity.SignatureActivity;
import com.seltaza.igas.ui.activity.UpdateManagerActivity;
import com.seltaza.igas.ui.activity.UserInfoActivity;
import com.seltaza.igas.utils.ToolUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab's pages, each started as its caller starts it. */
public class MinePagesTest extends AppTest {

    /** The intent a route opens (as the home tab's buttons navigate). */
    private static Intent route(String path) {
        ARouter.getInstance().build(path).navigation(RuntimeEnvironment.getApplication());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static <T extends Activity> T start(Class<T> page, Intent intent) {
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    private static void waitFinished(final Activity page) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.isFinishing();
            }
        });
    }

    private static int rows(final ListView list, final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == n;
            }
        });
        return n;
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void signatureEditedAndSavedFromUserInfo() throws Exception {
        login("zhangsan");
        UserInfoActivity info = start(UserInfoActivity.class, route(Constants.R_USER_USERINFO));
        assertEquals("安全用气 从我做起", text(info, R.id.user_signature_value_tv));
        assertEquals("性别：男", text(info, R.id.user_gender_tv));

        info.findViewById(R.id.user_signature_rl).performClick();
        ShadowActivity.IntentForResult toSign = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Constants.REQ_USER_SIGNATURE, toSign.requestCode);
        SignatureActivity sign = start(SignatureActivity.class, toSign.intent);
        Button sure = (Button) sign.findViewById(R.id.qmui_topbar_item_right_share);
        EditText et = (EditText) sign.findViewById(R.id.u_signature_et);
        assertEquals("9/40", text(sign, R.id.edit_length_tip_tv));
        et.setText("");
        assertFalse(sure.isEnabled());
        assertEquals("0/40", text(sign, R.id.edit_length_tip_tv));
        et.setText(" 节约用气 ");
        assertTrue(sure.isEnabled());
        sure.performClick();
        waitFinished(sign);
        assertEquals("节约用气", server.find("users", "userId", "U1001").getString("signature"));

        shadowOf(info).receiveResult(toSign.intent, Activity.RESULT_OK, shadowOf(sign).getResultIntent());
        assertEquals("节约用气", text(info, R.id.user_signature_value_tv));
        assertEquals("节约用气", ToolUtils.getUserInfo().getSignature());
    }

    @Test
    public void updateDownloadsAndOpensTheInstaller() throws Exception {
        VersionResp version = new VersionResp();
        version.setVersionName("2.5.0");
        version.setContent("新增物联网表充值");
        version.setDownloadUrl(server.url() + "files/rqhg-2.5.0.apk");
        final UpdateManagerActivity page = start(UpdateManagerActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                UpdateManagerActivity.class).putExtra("versionItem", version).putExtra("useType", "0"));
        assertEquals("V2.5.0", text(page, R.id.update_version_tv));
        assertEquals("新增物联网表充值", text(page, R.id.update_content_tv));

        page.findViewById(R.id.update_download_btn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(page).peekNextStartedActivity() != null;
            }
        });
        Intent install = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.nortalor.rqhg.fileprovider", install.getData().getAuthority());
        File apk = new File(page.getFilesDir(), install.getData().getLastPathSegment());
        assertEquals("stand-in file files/rqhg-2.5.0.apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        assertEquals(100, ((ProgressBar) page.findViewById(R.id.update_progress_pb)).getProgress());

        // A failed download says so and lets the user try again.
        version.setDownloadUrl("http://127.0.0.1:1/none.apk");
        final UpdateManagerActivity failing = start(UpdateManagerActivity.class, new Intent().putExtra("versionItem", version));
        failing.findViewById(R.id.update_download_btn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return failing.findViewById(R.id.update_download_btn).isEnabled();
            }
        });
        assertEquals("下载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(failing).getNextStartedActivity());
    }

    @Test
    public void feedbackSentAndListed() throws Exception {
        login("zhangsan");
        FeedbackListActivity list = start(FeedbackListActivity.class, new Intent(RuntimeEnvironment.getApplication(), FeedbackListActivity.class));
        ListView lv = (ListView) list.findViewById(R.id.feedback_lv);
        rows(lv, 1);
        assertEquals("充值到账很快，点赞", ((JSONObject) lv.getAdapter().getItem(0)).getString("content"));

        list.findViewById(R.id.qmui_topbar_item_right_share).performClick();
        ShadowActivity.IntentForResult toWrite = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(Constants.REQ_USER_FEEDBACK, toWrite.requestCode);
        FeedbackActivity write = start(FeedbackActivity.class, toWrite.intent);
        write.findViewById(R.id.feedback_submit_btn).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's debounced click is enabled again
        ((EditText) write.findViewById(R.id.feedback_content_et)).setText("希望增加账单查询");
        write.findViewById(R.id.feedback_submit_btn).performClick();
        waitFinished(write);
        assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());

        shadowOf(list).receiveResult(toWrite.intent, Activity.RESULT_OK, null);
        rows(lv, 2);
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
}
