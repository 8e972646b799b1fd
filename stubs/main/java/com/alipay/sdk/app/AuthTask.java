// Stand-in for the Alipay SDK's com.alipay.sdk.app.AuthTask (sign-in through the Alipay app, a service no registry
// serves): every authorisation is refused unless a test's own call grants the next one.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AuthTask {

    private static String granted;
    private static final Map<String, String> codes = new HashMap<String, String>();

    public AuthTask(Activity activity) {
    }

    /** A test's own call: the next authorisation is granted by this Alipay user (its user id). */
    public static synchronized void grantNext(String alipayUserId) {
        granted = alipayUserId;
    }

    /** Alipay's server exchanging an auth code (as the merchant's server does): the Alipay user id it was made for, once; else null. */
    public static synchronized String userIdOf(String authCode) {
        return codes.remove(authCode);
    }

    /**
     * The answer map of the SDK: resultStatus "4000" (failed) with the reason in memo, or, when granted,
     * "9000" with a new auth code in result.
     */
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        // Returns at once without opening Alipay, unlike the SDK, which shows the Alipay app or
        // page and waits for the user. authInfo and isShowLoading are ignored.
        Map<String, String> answer = new HashMap<String, String>();
        synchronized (AuthTask.class) {
            if (granted != null) {
                String code = UUID.randomUUID().toString().replace("-", "");
                codes.put(code, granted);
                answer.put("resultStatus", "9000");
                answer.put("memo", "");
                answer.put("result", "success=true&result_code=200&auth_code=" + code + "&user_id=" + granted);
                granted = null;
                return answer;
            }
        }
        answer.put("resultStatus", "4000");
        answer.put("memo", "支付宝登录暂未开通");
        answer.put("result", "");
        return answer;
    }
}
