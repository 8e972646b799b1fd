/*
 * Sends every server call the app makes. Each public method names a path and its parameters; post
 * packs them into an ordered JSON body, and send queues the request on one shared OkHttpClient.
 * send reads the expected answer type from the handler's subclass and calls onStart on the main
 * thread. It then parses the body with fastjson, and finish hands the Result to onSuccess, to
 * onFail or to the forced-logout page, always followed by onDone. Network and parse errors become
 * a locally built Result, so handlers see a single failure path.
 */
package com.seltaza.igas.http.base;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seltaza.igas.BuildConfig;
import com.seltaza.igas.app.AppConfigs;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.app.MyApplication;
import com.seltaza.igas.ui.activity.LogoutActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The server calls. Each POSTs a JSON object of its named parameters to BASE_SAFECHECK_URL + path;
 * the answer {code, message, result} is parsed into the handler's type and handed to it on the
 * main thread; an answer that the sign-in has ended opens LogoutActivity instead.
 */
public class APIHelper {

    /**
     * Prefix of every request URL, joined directly to paths such as "user/login". It must
     * therefore be assigned, ending with a slash, before the first call is made.
     */
    public static String BASE_SAFECHECK_URL;

    /**
     * Content type of every JSON body that post builds.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static APIHelper instance;
    /**
     * One client serves every call, so OkHttp's connection pool and dispatcher threads are reused
     * across requests.
     */
    private final OkHttpClient client = new OkHttpClient();

    /**
     * Creates the single instance on first use; synchronized so that two threads calling at once
     * cannot create two instances and two clients.
     */
    public static synchronized APIHelper getInstance() {
        if (instance == null) {
            instance = new APIHelper();
        }
        return instance;
    }

    // ---- user
    public void login(ReqHandler<?> h, String account, String password, String merchantCode) {
        // Like every call here, this returns at once. The answer arrives later through the
        // handler, and the parameters go into the body in the order listed.
        post("user/login", h, "account", account, "password", password, "merchantCode", merchantCode);
    }

    public void sendSmsCode(ReqHandler<?> h, String phone, String merchantCode) {
        post("user/sendSmsCode", h, "phone", phone, "merchantCode", merchantCode);
    }

    /** Signs in by SMS code; a phone number without an account registers one. */
    public void smsLogin(ReqHandler<?> h, String phone, String smsCode, String merchantCode) {
        post("user/smsLogin", h, "phone", phone, "smsCode", smsCode, "merchantCode", merchantCode);
    }

    public void verifyCode(ReqHandler<?> h, String phone, String smsCode, String merchantCode) {
        post("user/verifyCode", h, "phone", phone, "smsCode", smsCode, "merchantCode", merchantCode);
    }

    public void getWxUserInfo(ReqHandler<?> h, String merchantCode, String code) {
        post("user/getWxUserInfo", h, "merchantCode", merchantCode, "code", code);
    }

    /** The Alipay user behind an auth code (a WXUserInfo: openid is the Alipay user id). */
    public void getAlipayUserInfo(ReqHandler<?> h, String merchantCode, String code) {
        post("user/getAlipayUserInfo", h, "merchantCode", merchantCode, "code", code);
    }

    public void bindPhone(ReqHandler<?> h, String phone, String smsCode, String openid, String nickname, String loginType, String merchantCode) {
        post("user/bindPhone", h, "phone", phone, "smsCode", smsCode, "openid", openid, "nickname", nickname, "loginType", loginType, "merchantCode", merchantCode);
    }

    public void logout(ReqHandler<?> h, String merchantCode) {
        post("user/logout", h, "merchantCode", merchantCode);
    }

    public void modifyUserNew(ReqHandler<?> h, String userId, String sex, String userName, String signature, String merchantCode, String img) {
        post("user/modifyUserNew", h, "userId", userId, "sex", sex, "userName", userName, "signature", signature, "merchantCode", merchantCode, "img", img);
    }

    public void getAppVersion(ReqHandler<?> h) {
        // versionCode is passed as an int from BuildConfig, so it is serialized as a JSON number
        // while the other values in these bodies are strings.
        post("app/getAppVersion", h, "versionCode", BuildConfig.VERSION_CODE, "merchantCode", AppConfigs.MERCHANT_CODE);
    }

    // ---- merchant
    public void queryMctBaseConfigList(ReqHandler<?> h) {
        // Most merchant calls take the merchant code from AppConfigs rather than from the caller.
        post("merchant/queryMctBaseConfigList", h, "merchantCode", AppConfigs.MERCHANT_CODE);
    }

    public void queryShareConfig(ReqHandler<?> h) {
        post("merchant/queryShareConfig", h, "merchantCode", AppConfigs.MERCHANT_CODE);
    }

    public void queryMctProductConfig(ReqHandler<?> h) {
        post("merchant/queryMctProductConfig", h, "merchantCode", AppConfigs.MERCHANT_CODE);
    }

    public void querySubMctInfoList(ReqHandler<?> h, String status) {
        post("merchant/querySubMctInfoList", h, "merchantCode", AppConfigs.MERCHANT_CODE, "status", status);
    }

    public void queryEmployeeInfo(ReqHandler<?> h, String ownership, String systemCode, String merchantCode) {
        // Unlike the other merchant calls, this one takes its merchant code from the caller.
        post("merchant/queryEmployeeInfo", h, "ownership", ownership, "systemCode", systemCode, "merchantCode", merchantCode);
    }

    // ---- meters and cards
    public void getMecMeterInfo(ReqHandler<?> h, String merchantCode, String queryType, String status, String archivesCode, String meterTypes, String name, String userName) {
        post("meter/getMecMeterInfo", h, "merchantCode", merchantCode, "queryType", queryType, "status", status, "archivesCode", archivesCode, "meterTypes", meterTypes, "name", name, "userName", userName);
    }

    public void getIotMeterInfo(ReqHandler<?> h, String meterNo, String userName) {
        post("meter/getIotMeterInfo", h, "meterNo", meterNo, "userName", userName);
    }

    public void getIcMeterInfo(ReqHandler<?> h, String cardNo, String cardConfigId, String subMerchantCode) {
        post("meter/getIcMeterInfo", h, "cardNo", cardNo, "cardConfigId", cardConfigId, "subMerchantCode", subMerchantCode);
    }

    public void queryIotInfo(ReqHandler<?> h, String appMeterId) {
        post("meter/queryIotInfo", h, "appMeterId", appMeterId);
    }

    /** The meter's gas use records, one per period (period, useGas, useAmount). */
    public void queryGasUseList(ReqHandler<?> h, String appMeterId) {
        post("meter/queryGasUseList", h, "appMeterId", appMeterId);
    }

    public void getMctICConfig(ReqHandler<?> h, String subMerchantCode) {
        post("card/getMctICConfig", h, "merchantCode", AppConfigs.MERCHANT_CODE, "subMerchantCode", subMerchantCode);
    }

    // ---- purchase and payment
    public void doReserve(ReqHandler<?> h, String archivesCode) {
        // The path comes from Constants rather than a literal, and the body carries only the
        // archives code.
        post(Constants.NTCJ_RESERVE_URL, h, "archivesCode", archivesCode);
    }

    public void orderBuyGas(ReqHandler<?> h, String archivesCode, String readCardId, String appMeterId, String amount) {
        post("trans/orderBuyGas", h, "archivesCode", archivesCode, "readCardId", readCardId, "appMeterId", appMeterId, "amount", amount);
    }

    public void getPayTypes(ReqHandler<?> h, String userId, String companyCode, String terminalType, String bizCode) {
        post("pay/getPayTypes", h, "userId", userId, "companyCode", companyCode, "terminalType", terminalType, "bizCode", bizCode);
    }

    public void getLstPayType(ReqHandler<?> h, String userId, String companyCode, String bizCode) {
        post("pay/getLstPayType", h, "userId", userId, "companyCode", companyCode, "bizCode", bizCode);
    }

    public void buyGasOrder(ReqHandler<?> h, String companyCode, String buyAmount, String userId, String purchaseGas, String bizCode, String archivesCode,
                            String payAgencyCode, String orderId, String organizationNo, String appMeterId, String cardNo, String deductionFlag, String remark) {
        // All thirteen arguments are Strings mapped one to one onto body keys, so a swapped
        // argument still compiles but sends the wrong value.
        post("trans/buyGasOrder", h, "companyCode", companyCode, "buyAmount", buyAmount, "userId", userId, "purchaseGas", purchaseGas, "bizCode", bizCode,
                "archivesCode", archivesCode, "payAgencyCode", payAgencyCode, "orderId", orderId, "organizationNo", organizationNo, "appMeterId", appMeterId,
                "cardNo", cardNo, "deductionFlag", deductionFlag, "remark", remark);
    }

    public void deduct(ReqHandler<?> h, String transactionBatchNum) {
        post("trans/deduct", h, "transactionBatchNum", transactionBatchNum);
    }

    public void queryOrderState(ReqHandler<?> h, String transactionBatchNum, String payBatchNum, String bizCode) {
        post("trans/queryOrderState", h, "transactionBatchNum", transactionBatchNum, "payBatchNum", payBatchNum, "bizCode", bizCode);
    }

    /** The user's paid IC purchase not yet written to the card (a WriteCardPageParams), or null. */
    public void getUnWriteOrder(ReqHandler<?> h, String userId) {
        post("trans/getUnWriteOrder", h, "userId", userId);
    }

    // ---- files
    /** Multipart POST of the file (part "file") to BASE_SAFECHECK_URL + "add". */
    public void upload(ReqHandler<?> h, File file) {
        // The file goes into the form part named "file", with its own name as the filename and a
        // generic binary type; OkHttp reads the file from disk when it writes the request.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file)).build();
        // Goes through send, so the upload's answer is parsed and dispatched exactly like a JSON
        // call.
        send(new Request.Builder().url(BASE_SAFECHECK_URL + Constants.UPLOADIMG_URL).post(body).build(), h);
    }

    /** GETs url into the app's files dir; the callbacks come on the download's thread. */
    public void downloadApk(final DownloadCallBack callBack, String url) {
        // onStart runs on the caller's thread before the request is queued. The remaining
        // callbacks come from OkHttp's worker thread, so a callback that touches the UI must
        // switch threads itself.
        callBack.onStart();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFail("下载失败");
            }

            @Override
            public void onResponse(Call call, Response response) {
                List<String> segments = call.request().url().pathSegments();
                // The saved name is the current time in milliseconds, an underscore and the URL's
                // last path segment. For example, ".../app.apk" fetched at 1234 ms becomes
                // "1234_app.apk", and the time prefix keeps repeated downloads from overwriting
                // each other.
                File file = new File(MyApplication.getInstance().getFilesDir(), System.currentTimeMillis() + "_" + segments.get(segments.size() - 1));
                try {
                    // A non-2xx answer is turned into an IOException so it takes the same onFail
                    // path as a read error.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the server sends no length; progress reports are
                    // then skipped instead of dividing by it.
                    long total = response.body().contentLength();
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    long done = 0;
                    // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        done += n;
                        if (total > 0) {
                            // Computed in long before the int cast. For example, 3145728 bytes of
                            // 12582912 gives 3145728*100/12582912 = 25. It runs after every chunk,
                            // so the same percentage is often reported several times.
                            callBack.onProgress((int) (done * 100 / total));
                        }
                    }
                    out.close();
                    // onDone receives the path only after the output stream is closed, so the file
                    // is complete when the callback reads it.
                    callBack.onDone(file.getAbsolutePath());
                } catch (IOException e) {
                    callBack.onFail("下载失败");
                } finally {
                    // Closing in finally releases the connection after success and failure alike.
                    response.close();
                }
            }
        });
    }

    // ---- mine: feedback and messages
    public void queryFeedbackList(ReqHandler<?> h, String userId) {
        post("feedback/queryFeedbackList", h, "userId", userId, "merchantCode", AppConfigs.MERCHANT_CODE);
    }

    public void addFeedback(ReqHandler<?> h, String userId, String content) {
        post("feedback/addFeedback", h, "userId", userId, "content", content, "merchantCode", AppConfigs.MERCHANT_CODE);
    }

    public void queryMessageList(ReqHandler<?> h, String userId) {
        post("message/queryMessageList", h, "userId", userId, "merchantCode", AppConfigs.MERCHANT_CODE);
    }

    // ---- transport
    private void post(String path, ReqHandler<?> handler, Object... params) {
        // true makes the JSONObject keep insertion order, so keys are sent in the order the caller
        // listed them.
        JSONObject body = new JSONObject(true);
        // params must alternate a String key and its value: ("a", x, "b", y) becomes
        // {"a":x,"b":y}. A repeated key keeps only its last value.
        for (int i = 0; i < params.length; i += 2) {
            body.put((String) params[i], params[i + 1]);
        }
        send(new Request.Builder().url(BASE_SAFECHECK_URL + path).post(RequestBody.create(JSON_TYPE, body.toJSONString())).build(), handler);
    }

    @SuppressWarnings("unchecked")
    private void send(Request request, final ReqHandler handler) {
        // Reads T from the handler's direct generic superclass. Handlers must therefore be
        // subclasses written as, for example, new ReqHandler<Result<UserInfoEntity,
        // Object>>(){...}, and T must be a Result type, because the parsed value is used as a
        // Result. A raw subclass fails this cast with a ClassCastException.
        final Type type = ((ParameterizedType) handler.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // onStart is posted before the request is queued, and finish posts only after the answer
        // arrives. Both go through the main looper's queue, so onStart always runs before the
        // outcome callbacks.
        onMain(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
            }
        });
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Every transport error, such as no network or a timeout, is reported as a failure
                // Result carrying a fixed message instead of the exception.
                finish(handler, failure("网络连接失败，请检查您的网络"));
            }

            @Override
            public void onResponse(Call call, Response response) {
                Result result;
                try {
                    // Any exception while reading or parsing the body, including a failed cast to
                    // Result, leaves result null, which finish reports with the parse-failure
                    // message.
                    result = JSON.parseObject(response.body().string(), type);
                } catch (Exception e) {
                    result = null;
                } finally {
                    // Closed in finally so the connection is released even when reading the body
                    // throws.
                    response.close();
                }
                finish(handler, result != null ? result : failure("数据解析失败"));
            }
        });
    }

    /**
     * Builds a Result locally for errors that have no server answer; it has code "-1" and no
     * result object.
     */
    private static Result failure(String message) {
        Result result = new Result();
        result.setCode("-1");
        result.setMessage(message);
        return result;
    }

    private void finish(final ReqHandler handler, final Result result) {
        // Always posts, even from the main thread, so the outcome callbacks never run on OkHttp's
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                // The constant comes first in equals, so a Result with a null code falls through
                // to onFail instead of throwing.
                if (Constants.SUCCESS_CODE.equals(result.getCode())) {
                    handler.onSuccess(result);
                } else if (Constants.LOGIN_ENDED_CODE.equals(result.getCode())) {
                    // The sign-in has ended: the forced-logout page closes every page instead.
                    MyApplication app = MyApplication.getInstance();
                    // FLAG_ACTIVITY_NEW_TASK is required to start an activity from the application
                    // context. On this path neither onSuccess nor onFail is called.
                    app.startActivity(new Intent(app, LogoutActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    handler.onFail(result);
                }
                // Runs after every outcome, including the logout path, so handlers can end their
                // loading state here.
                handler.onDone();
            }
        });
    }

    /** Runs r now when on the main thread, otherwise posts it there. */
    private static void onMain(Runnable r) {
        // Comparing loopers tells whether the current thread is the main thread; running directly
        // then avoids a needless trip through the queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    // ---- work orders
    public void queryWorkOrderList(ReqHandler<?> h, String userId, String state) {
        // The work-order, feedback, message and notice calls all add the merchant code from
        // AppConfigs themselves.
        post("workOrder/queryWorkOrderList", h, "userId", userId, "state", state, "merchantCode", AppConfigs.MERCHANT_CODE);
    }

    public void queryWorkOrderTypes(ReqHandler<?> h) {
        post("workOrder/queryWorkOrderTypes", h, "merchantCode", AppConfigs.MERCHANT_CODE);
    }

    /** pics: the uploaded pictures' addresses, comma-separated. */
    public void applyWorkOrder(ReqHandler<?> h, String userId, String appMeterId, String typeCode, String contactPerson, String contactPhone,
                               String address, String content, String pics) {
        post("workOrder/applyWorkOrder", h, "userId", userId, "appMeterId", appMeterId, "typeCode", typeCode, "contactPerson", contactPerson,
                "contactPhone", contactPhone, "address", address, "content", content, "pics", pics, "merchantCode", AppConfigs.MERCHANT_CODE);
    }

    // ---- meter binding
    public void bindMeter(ReqHandler<?> h, String userId, String appMeterId) {
        post("meter/bindMeter", h, "userId", userId, "appMeterId", appMeterId, "merchantCode", AppConfigs.MERCHANT_CODE);
    }

    // ---- notices
    public void queryNoticeList(ReqHandler<?> h) {
        post("notice/queryNoticeList", h, "merchantCode", AppConfigs.MERCHANT_CODE);
    }
}
