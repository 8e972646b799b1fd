/*
 * Wraps one order-state request. The constructor fixes the business type, pay batch and
 * transaction batch. queryState sends them through APIHelper and turns the answer into a single
 * QueryCallback.queryResult call. Both a server answer and a failed request reach the callback,
 * while onStart and onDone do nothing.
 */
package com.seltaza.igas.utils;

import com.alibaba.fastjson.JSONObject;
import com.seltaza.igas.enums.BizTypeEnum;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;

/** Asks the server for an order's payment state and reports it once, on the main thread. */
public class QueryUtil {

    /**
     * batch is the pay batch given to the constructor, and payChannel is read from the server's
     * answer when there is one.
     */
    public interface QueryCallback {
        void queryResult(String batch, String payChannel, boolean isSuccess, boolean isJustPay, String transactionBatchNum, String errorMessage);
    }

    private final BizTypeEnum bizType;
    private final String payBatchNum;
    private final String transactionBatchNum;
    private final QueryCallback callback;

    public QueryUtil(BizTypeEnum bizType, String payBatchNum, String transactionBatchNum, QueryCallback callback) {
        this.bizType = bizType;
        this.payBatchNum = payBatchNum;
        this.transactionBatchNum = transactionBatchNum;
        this.callback = callback;
    }

    /** Success when the server holds the order paid ("payState" "1"). */
    public void queryState() {
        APIHelper.getInstance().queryOrderState(new ReqHandler<Result<JSONObject, Object>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Result<JSONObject, Object> result) {
                JSONObject state = result.getResult();
                // A missing body counts as unpaid: a null state and a payState of "0" both give
                // paid false.
                boolean paid = state != null && "1".equals(state.getString("payState"));
                // The server message is passed only when unpaid, so a paid order always reports a
                // null errorMessage.
                callback.queryResult(payBatchNum, state == null ? null : state.getString("payChannel"), paid, false,
                        transactionBatchNum, paid ? null : result.getMessage());
            }

            @Override
            public void onFail(Result<JSONObject, Object> result) {
                // A failed request reports unpaid, with no channel and the failure's message.
                callback.queryResult(payBatchNum, null, false, false, transactionBatchNum, result.getMessage());
            }

            @Override
            public void onDone() {
            }
        }, transactionBatchNum, payBatchNum, bizType.code());
    }
}
