// Stand-in for the app's backend: user endpoints (sign-in, SMS codes, WeChat, Alipay, profile, app version).
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.AuthTask;

/** Backend stand-in: sign-in (password, SMS code, WeChat, Alipay), SMS codes, profile, logout, app version. */
class UserEndpoints extends Endpoints {

    UserEndpoints(BackendServer server) {
        super(server, "user/login", "user/sendSmsCode", "user/smsLogin", "user/verifyCode", "user/getWxUserInfo", "user/bindPhone",
                "user/getAlipayUserInfo", "user/logout", "user/modifyUserNew", "app/getAppVersion");
    }

    @Override
    Object answer(String path, JSONObject q) {
        switch (path) {
            case "user/login": {
                JSONObject user = server.find("users", "accountNo", q.getString("account"));
                if (user == null) {
                    user = server.find("users", "phone", q.getString("account"));
                }
                if (user == null || user.getString("password") == null || !user.getString("password").equals(q.getString("password"))) {
                    throw new BackendServer.Fail("账号或密码错误");
                }
                return server.userInfo(user);
            }
            case "user/sendSmsCode": {
                String phone = q.getString("phone");
                if (phone == null || !phone.matches("1\\d{10}")) {
                    throw new BackendServer.Fail("请输入正确的手机号");
                }
                server.newSmsCode(phone);
                return "";
            }
            case "user/smsLogin": {
                String phone = server.checkSmsCode(q);
                JSONObject user = server.find("users", "phone", phone);
                return server.userInfo(user != null ? user : newUser(phone, "用户" + phone.substring(7)));
            }
            case "user/verifyCode":
                return server.checkSmsCode(q);
            case "user/getWxUserInfo": {
                String code = q.getString("code");
                if (code == null || code.isEmpty()) {
                    throw new BackendServer.Fail("微信授权失败");
                }
                JSONObject wx = server.find("wxUsers", "code", code);
                JSONObject info = new JSONObject(true);
                info.put("openid", wx != null ? wx.getString("openid") : "wx-openid-" + code);
                info.put("nickname", wx != null ? wx.getString("nickname") : "微信用户");
                info.put("headimgurl", wx != null ? wx.getString("headimgurl") : "");
                return withUser(info, "openid");
            }
            case "user/getAlipayUserInfo": {
                // Alipay's server says whose auth code it is
                String alipayUserId = AuthTask.userIdOf(q.getString("code"));
                if (alipayUserId == null) {
                    throw new BackendServer.Fail("支付宝授权失败");
                }
                JSONObject info = new JSONObject(true);
                info.put("openid", alipayUserId);
                info.put("nickname", "支付宝用户");
                return withUser(info, "alipayUserId");
            }
            case "user/bindPhone": {
                if (q.getString("openid") == null) {
                    throw new BackendServer.Fail("微信信息缺失，请重新授权");
                }
                String phone = server.checkSmsCode(q);
                JSONObject user = server.find("users", "phone", phone);
                if (user == null) {
                    user = newUser(phone, q.getString("nickname"));
                }
                user.put("ALIPAY".equals(q.getString("loginType")) ? "alipayUserId" : "openid", q.getString("openid"));
                return server.userInfo(user);
            }
            case "user/modifyUserNew": {
                JSONObject user = server.find("users", "userId", q.getString("userId"));
                if (user == null) {
                    throw new BackendServer.Fail("用户不存在");
                }
                for (String key : new String[]{"sex", "userName", "signature", "img"}) {
                    if (q.getString(key) != null) {
                        user.put(key, q.getString(key).trim());
                    }
                }
                return "";
            }
            case "app/getAppVersion": {
                JSONObject version = server.data().getJSONObject("version");
                if (version.getIntValue("versionCode") <= q.getIntValue("versionCode")) {
                    return null;
                }
                JSONObject answer = new JSONObject(true);
                answer.putAll(version);
                answer.put("downloadUrl", server.url() + version.getString("downloadUrl"));
                return answer;
            }
            default: // user/logout
                return "";
        }
    }

    /** The third party's user info, with the user holding its openid under key (accountNo, userId, userInfo) when there is one. */
    private JSONObject withUser(JSONObject info, String key) {
        JSONObject user = server.find("users", key, info.getString("openid"));
        if (user != null) {
            info.put("accountNo", user.getString("accountNo"));
            info.put("userId", user.getString("userId"));
            info.put("userInfo", server.userInfo(user));
        }
        return info;
    }

    private JSONObject newUser(String phone, String userName) {
        JSONArray users = server.data().getJSONArray("users");
        JSONObject user = new JSONObject(true);
        user.put("userId", "U" + (2001 + users.size()));
        user.put("accountNo", phone);
        user.put("phone", phone);
        user.put("userName", userName);
        user.put("sex", "0");
        user.put("img", "");
        user.put("signature", "");
        user.put("meters", new JSONArray());
        users.add(user);
        return user;
    }
}
