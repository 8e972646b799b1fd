// Stand-in for the payment channels (WeChat Pay, Alipay ...): billing, so nothing is charged. It leaves
// every payment unpaid unless a test's own call set it paid; a paid one is notified to the merchant's server.
package stub.pay;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seltaza.igas.http.base.APIHelper;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A payment channel: takes the user through its pay flow for an order and ends with its pay batch.
 * Unpaid by default: the flow ends and nothing is paid. After setPaid(true) the order is paid and,
 * as a channel's server does, the merchant's server is told (POST pay/notify, answered
 * {"code":"100000"} when it took the payment); a refused notice ends the flow with its message.
 */
public class PayChannel {

    public interface Callback {
        /** On a worker thread; error null when the flow ended normally (paid or not). */
        void onEnd(String payBatchNum, String error);
    }

    private static volatile boolean paid;

    /** A test's own call: payments from now on are made (true) or left unpaid (false, the default). */
    public static void setPaid(boolean paid) {
        PayChannel.paid = paid;
    }

    public static void pay(final String channel, final String bizCode, final String transactionBatchNum, final Callback callback) {
        new Thread() {
            @Override
            public void run() {
                // This pay batch number is only the transaction number with a P in front, not one
                // issued by a payment channel.
                String payBatchNum = "P" + transactionBatchNum;
                if (!paid) {
                    callback.onEnd(payBatchNum, null);
                    return;
                }
                JSONObject notice = new JSONObject();
                notice.put("transactionBatchNum", transactionBatchNum);
                notice.put("payBatchNum", payBatchNum);
                notice.put("payChannel", channel);
                notice.put("bizCode", bizCode);
                // Sent from the device itself and without the signature that a real channel's
                // server adds to its payment notices.
                Request request = new Request.Builder().url(APIHelper.BASE_SAFECHECK_URL + "pay/notify")
                        .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), notice.toJSONString())).build();
                try (Response response = new OkHttpClient().newCall(request).execute()) {
                    JSONObject answer = JSON.parseObject(response.body().string());
                    callback.onEnd(payBatchNum, "100000".equals(answer.getString("code")) ? null : answer.getString("message"));
                } catch (Exception e) {
                    callback.onEnd(payBatchNum, "支付渠道连接失败");
                }
            }
        }.start();
    }
}
