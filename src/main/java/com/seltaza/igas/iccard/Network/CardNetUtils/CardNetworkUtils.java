/*
 * Builds one ordered JSON body per card step and hands it to a shared post helper, which sends the
 * request, parses the answer and maps it to a StepInfo. The read flow sends the hex card image
 * through getCardData, the write flow through getWriteDataFromServer and ends with
 * syncWriteResult, and icWriteCardRecord logs each write step. All calls share one OkHttpClient
 * and block until the server answers or the call fails.
 */
package com.seltaza.igas.iccard.Network.CardNetUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.iccard.Entity.ReadCardMessResult;
import com.seltaza.igas.iccard.Entity.ReadCardParam;
import com.seltaza.igas.iccard.Entity.StepInfo;
import com.seltaza.igas.iccard.Entity.WriteCardInfo;
import com.seltaza.igas.iccard.Entity.WriteCardParam;
import com.seltaza.igas.iccard.Enums.ICCardTypeEnum;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The card steps' server calls: synchronous (callers are on a card worker thread) POSTs of JSON to
 * APIHelper.BASE_SAFECHECK_URL + path, answered {code, message, result}. Never null: a failed call is a failed step
 * with the server's message; on success the step's info is the result.
 */
public class CardNetworkUtils {
    /**
     * Content type of every request body; the JSON goes out as UTF-8 text.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client serves every call, so its connection pool is shared across steps.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /** info = ReadCardMessResult: the server's reading of the card image (hex). */
    public static StepInfo getCardData(String cardData, String way, ReadCardParam param) {
        // The true flag makes the object keep insertion order, so fields go out in the order they
        // are put.
        JSONObject q = new JSONObject(true);
        q.put("cardData", cardData);
        q.put("way", way);
        // With a null param, only cardData and way are sent.
        if (param != null) {
            q.put("archivesCode", param.getArchivesCode());
            q.put("companyCode", param.getCompanyCode());
            q.put("appMeterId", param.getAppMeterId());
            q.put("factoryCode", param.getFactoryCode());
            q.put("merchantCode", param.getMerchantCode());
            q.put("bindMeter", param.isBindMeter());
            // cardConfigId is sent as null when the param has no card config bean.
            q.put("cardConfigId", param.getCardConfigBean() == null ? null : param.getCardConfigBean().getId());
        }
        return post("card/getCardData", q, ReadCardMessResult.class, "获取卡片信息成功");
    }

    /** info = WriteCardInfo for the paid order transactionBatchNum and this card image. */
    public static StepInfo getWriteDataFromServer(String cardData, String way, WriteCardParam param) {
        JSONObject q = new JSONObject(true);
        q.put("cardData", cardData);
        q.put("way", way);
        // Unlike getCardData, param is used without a null check here, so callers must pass one.
        q.put("transactionBatchNum", param.getTransactionBatchNum());
        q.put("appMeterId", param.getAppMeterId());
        q.put("companyCode", param.getCompanyCode());
        return post("card/getWriteData", q, WriteCardInfo.class, "获取写卡数据成功");
    }

    /** Tells the server the order is on the card. */
    public static StepInfo syncWriteResult(ICCardTypeEnum type, String transactionBatchNum) {
        JSONObject q = new JSONObject(true);
        // icType carries the card type's code; icWriteCardRecord sends the type's name instead.
        q.put("icType", type.getCode());
        q.put("transactionBatchNum", transactionBatchNum);
        // No result type: the answer's result is ignored, and only success and message matter.
        return post("card/syncWriteResult", q, null, "写卡成功");
    }

    /** Records one write step on the server. */
    public static StepInfo icWriteCardRecord(boolean writeStep, String cardType, String step, boolean success, String message, String transactionBatchNum) {
        JSONObject q = new JSONObject(true);
        // writeStep marks the step that put data on the card; CardHelper sets it only for
        // WriteCard.
        q.put("writeStep", writeStep);
        q.put("cardType", cardType);
        q.put("step", step);
        q.put("success", success);
        q.put("message", message);
        q.put("transactionBatchNum", transactionBatchNum);
        return post("card/icWriteCardRecord", q, null, "记录成功");
    }

    /**
     * Success means the answer's code equals Constants.SUCCESS_CODE; then the message becomes
     * okMessage and, given a resultType, info is the answer's result converted to that type. On
     * any other code the server's own message is kept and info stays unset.
     */
    private static StepInfo post(String path, JSONObject q, Class<?> resultType, String okMessage) {
        StepInfo info = new StepInfo();
        try {
            Request request = new Request.Builder().url(APIHelper.BASE_SAFECHECK_URL + path).post(RequestBody.create(JSON_TYPE, q.toJSONString())).build();
            JSONObject answer;
            Response response = client.newCall(request).execute();
            // The body is read in full inside try, and the response is closed in finally, so the
            // connection is released even when parsing throws.
            try {
                answer = JSON.parseObject(response.body().string());
            } finally {
                response.close();
            }
            info.setSuccess(Constants.SUCCESS_CODE.equals(answer.getString("code")));
            // Example: an answer with a failing code and message "x" yields success false and
            // message "x"; a successful one shows okMessage whatever the server wrote.
            info.setMessage(info.isSuccess() ? okMessage : answer.getString("message"));
            if (info.isSuccess() && resultType != null) {
                info.setInfo(answer.getObject("result", resultType));
            }
        } catch (Exception e) {
            info.setSuccess(false);
            info.setMessage("网络连接失败，请检查您的网络");
        }
        return info;
    }
}
