// Stand-in for the WeChat app (a device-side app, absent under Robolectric): after the user signs in it starts the
// app's <package>.wxapi.WXEntryActivity with the SDK's message extras and the SendAuth answer, as WeChat does.
package stub.wechat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WeChatApp {

    private static final String PACKAGE = "com.tencent.mm";
    private static final int SDK_VERSION = 0x28000000;

    /** The intent WeChat starts the app with after a granted sign-in (errCode 0) giving this auth code. */
    public static Intent authGranted(Context app, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        // Only errCode and code are set, so the response's state stays null, while WeChat echoes
        // back the state sent with the request.
        resp.code = code;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=" + app.getString(com.nortalor.rqhg.R.string.wxappId);
        return new Intent().setClassName(app, app.getPackageName() + ".wxapi.WXEntryActivity")
                .putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", SDK_VERSION)
                .putExtra("_mmessage_appPackage", PACKAGE)
                // the SDK's own message checksum, as WeChat computes it
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, SDK_VERSION, PACKAGE));
    }
}
