/*
 * Drives the login, bind-phone and verify-by-phone pages under Robolectric: it types into their
 * fields, clicks, and checks toasts, started activities and the stored sign-in data. Each click
 * idles the main looper so the work it posted runs, and the inherited waitFor holds the test until
 * a toast text or a page finishing shows that the page's request has come back. SMS codes are read
 * back through the inherited server's lastSmsCode. The Alipay and WeChat paths are driven through
 * the stub AuthTask.grantNext and WeChatApp.authGranted. assertSignedIn and bindPhone end every
 * sign-in flow with the same checks.
 */
package com.seltaza.igas.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alipay.sdk.app.AuthTask;
import com.nortalor.rqhg.wxapi.WXEntryActivity;
import com.seltaza.igas.AppTest;
import com.seltaza.igas.entity.WXUserInfo;
import com.seltaza.igas.utils.SharePUtils;
import com.seltaza.igas.utils.ToolUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stub.wechat.WeChatApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing in: password, SMS code (registering a new number), WeChat and Alipay (known user, new user binding a phone), verify by phone. */
public class LoginTest extends AppTest {

    /**
     * Set by startLogin. JUnit makes a new test instance for each test, so this is null until that
     * test starts a login page. assertSignedIn then requires this page to be finishing, even when
     * another page did the signing in.
     */
    private LoginActivity login;

    private LoginActivity startLogin() {
        // setup() runs create, start, resume and visible, so the views are laid out and clickable
        // before the test touches them.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        return login;
    }

    private static void click(View view) {
        view.performClick();
        // Runs whatever the click posted to the main looper, such as handlers, dialogs or started
        // activities, before the next assertion looks at the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Only the latest toast counts. If the same text was already the latest toast, the
                // wait ends at once without proving that a new toast appeared.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static void waitForFinish(final Activity page) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return page.isFinishing();
            }
        });
    }

    /** The page opened MainActivity, the user with the meters is stored (with the keys the mine tab clears), and the login page is closed. */
    private void assertSignedIn(Activity page, String userId, String accountNo) {
        // getNextStartedActivity removes the intent from the shadow's queue, so the next call on
        // the same page sees the following intent, or null.
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals(userId, ToolUtils.getUserInfo().getUserId());
        // Reads SharedPreferences directly under the keys the sign-in writes. The empty default
        // makes a missing key fail the equality instead of throwing.
        assertEquals(userId, SharePUtils.getData(RuntimeEnvironment.getApplication(), "userid", ""));
        assertEquals(accountNo, SharePUtils.getData(RuntimeEnvironment.getApplication(), "account_no", ""));
        // Passes when no login page was started in this test; otherwise that page must be closing.
        assertTrue(login == null || login.isFinishing());
    }

    /** Binds the phone (by the SMS code sent to it) on the bind-phone page toBind opens; returns it once closed. */
    private BindPhoneActivity bindPhone(Intent toBind, String phone) throws Exception {
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, toBind).setup().get();
        bind.phoneEt.setText(phone);
        // With only a phone typed and no code, binding stays disabled.
        assertFalse(bind.bindBtn.isEnabled());
        click(bind.sendVerifyCodeTv);
        waitForToast("验证码已发送");
        // Types the code the server recorded for this phone, so the test does not depend on how
        // codes are generated.
        bind.verifyCodeEt.setText(server.lastSmsCode(phone));
        click(bind.bindBtn);
        waitForFinish(bind);
        return bind;
    }

    @Test
    public void passwordLogin() throws Exception {
        startLogin();
        // The button is enabled only once both the account and the password are non-empty. The
        // account alone leaves it off.
        assertFalse(login.loginBtn.isEnabled());
        login.accountEt.setText("zhangsan");
        assertFalse(login.loginBtn.isEnabled());
        login.pwdEt.setText("000000");
        assertTrue(login.loginBtn.isEnabled());

        click(login.loginBtn);
        waitForToast("账号或密码错误");
        // A wrong password only shows the toast; the page stays open.
        assertFalse(login.isFinishing());

        login.pwdEt.setText("123456");
        click(login.loginBtn);
        waitForFinish(login);
        assertSignedIn(login, "U1001", "zhangsan");
        // Sign-in also stores the meters, looked up here by meter id M1001.
        assertEquals("IC1001", ToolUtils.getMeterInfo("M1001").getMeterNo());
    }

    @Test
    public void smsCodeLoginRegistersNewNumber() throws Exception {
        startLogin();
        click(login.goRegisterTv);
        assertEquals(View.VISIBLE, login.phoneLoginLL.getVisibility());
        assertEquals(View.GONE, login.accountloginLL.getVisibility());
        login.phoneEt.setText("13900000009");
        click(login.sendAuthCodeTv);
        waitForToast("验证码已发送");
        // After sending, the button counts down from 60 seconds and refuses clicks.
        assertEquals("60秒后重发", login.sendAuthCodeTv.getText().toString());
        assertFalse(login.sendAuthCodeTv.isEnabled());

        // Picks a code that surely differs from the one sent: 111111 when the server sent 000000,
        // else 000000.
        login.authCodeEt.setText("000000".equals(server.lastSmsCode("13900000009")) ? "111111" : "000000");
        click(login.loginBtn);
        waitForToast("验证码错误或已失效");

        login.authCodeEt.setText(server.lastSmsCode("13900000009"));
        click(login.loginBtn);
        waitForFinish(login);
        // A new number gets a new user whose id is not known ahead. The stored id is therefore
        // checked for consistency and for the U prefix, and the account number is the phone.
        assertSignedIn(login, ToolUtils.getUserId(), "13900000009");
        assertTrue(ToolUtils.getUserId().startsWith("U"));
    }

    @Test
    public void thirdPartySignInWithoutTheApps() throws Exception {
        startLogin();
        click(login.wechatImg);
        waitForToast("您还未安装微信客户端");
        click(login.alipayImg);
        // With no grant, the AuthTask stub refuses and its memo text is what the page toasts.
        waitForToast("支付宝登录暂未开通");
        assertFalse(login.isFinishing());
        assertNull(ToolUtils.getUserInfo());
    }

    @Test
    public void alipayGrantedBindsPhoneThenSignsIn() throws Exception {
        startLogin();
        // Makes the stub's next authV2 succeed for this Alipay user id. The grant is used up by
        // that one call, so the second pass grants again.
        AuthTask.grantNext("2088000000000009");
        click(login.alipayImg);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the intent queued, so getNextStartedActivity below can still take
                // it.
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        // no user of ours has this Alipay user yet: it binds a phone
        Intent toBind = shadowOf(login).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), toBind.getComponent().getClassName());
        assertEquals("ALIPAY", toBind.getStringExtra("loginType"));
        // Binding 13800000001 links the Alipay user to that number's existing account,
        // U1001/zhangsan.
        assertSignedIn(bindPhone(toBind, "13800000001"), "U1001", "zhangsan");

        // now known: it signs in straight away
        ToolUtils.clearLoginInfo();
        startLogin();
        AuthTask.grantNext("2088000000000009");
        click(login.alipayImg);
        waitForFinish(login);
        assertSignedIn(login, "U1001", "zhangsan");
    }

    @Test
    public void weChatKnownUser() throws Exception {
        startLogin();
        // authGranted builds the intent the WeChat app would return with this auth code; the entry
        // page handles it during setup.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                WeChatApp.authGranted(RuntimeEnvironment.getApplication(), "wxcode-zhangsan")).setup().get();
        waitForFinish(entry);
        assertSignedIn(entry, "U1001", "zhangsan");
        // Meters stored at sign-in are available afterwards: three of them belong to
        // E_SERVICE_DECLARE.
        assertEquals(3, ToolUtils.getMeterInfos(com.seltaza.igas.enums.MenuTypeEnum.E_SERVICE_DECLARE).size());
    }

    @Test
    public void weChatNewUserBindsPhone() throws Exception {
        startLogin();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                WeChatApp.authGranted(RuntimeEnvironment.getApplication(), "wxcode-new")).setup().get();
        waitForFinish(entry);
        Intent toBind = shadowOf(entry).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), toBind.getComponent().getClassName());
        assertEquals("WECHAT", toBind.getStringExtra("loginType"));
        // Nothing is stored until the phone is bound.
        assertNull(ToolUtils.getUserInfo());

        assertSignedIn(bindPhone(toBind, "13800000002"), "U1002", "lisi");
        // the phone's account now signs in with this WeChat user
        assertEquals("wx-openid-new", server.find("users", "userId", "U1002").getString("openid"));
        assertEquals("微信新用户", ((WXUserInfo) toBind.getParcelableExtra("wxUserInfo")).getNickname());
    }

    @Test
    public void forgotPasswordVerifiesPhone() throws Exception {
        startLogin();
        click(login.forgotPwdTv);
        // Kept, to build the verify page and to name the request when its result is sent back.
        Intent toVerify = shadowOf(login).getNextStartedActivity();
        assertEquals(VerifyByPhoneActivity.class.getName(), toVerify.getComponent().getClassName());

        VerifyByPhoneActivity verify = Robolectric.buildActivity(VerifyByPhoneActivity.class, toVerify).setup().get();
        verify.phoneEt.setText("13800000001");
        click(verify.sendVerifyCodeTv);
        waitForToast("验证码已发送");
        verify.verifyCodeEt.setText("000000".equals(server.lastSmsCode("13800000001")) ? "111111" : "000000");
        click(verify.nextBtn);
        waitForToast("验证码错误或已失效");
        assertFalse(verify.isFinishing());

        verify.verifyCodeEt.setText(server.lastSmsCode("13800000001"));
        click(verify.nextBtn);
        waitForFinish(verify);
        // Success sets RESULT_OK and returns the verified phone in the result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        Intent result = shadowOf(verify).getResultIntent();
        assertEquals("13800000001", result.getStringExtra("phone"));

        // back on the login page: the phone tab with the verified number
        shadowOf(login).receiveResult(toVerify, Activity.RESULT_OK, result);
        assertEquals(View.VISIBLE, login.phoneLoginLL.getVisibility());
        assertEquals("13800000001", login.phoneEt.getText().toString());
    }
}
