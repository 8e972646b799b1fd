// Stand-in for the Alipay SDK's com.alipay.sdk.app.AuthTask (sign-in through the Alipay app, a service no registry
// serves and the first commit names nowhere): every authorisation is refused, as by a merchant without Alipay sign-in.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    /** The answer map of the SDK: resultStatus "4000" (failed) with the reason in memo. */
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> answer = new HashMap<String, String>();
        answer.put("resultStatus", "4000");
        answer.put("memo", "支付宝登录暂未开通");
        answer.put("result", "");
        return answer;
    }
}
