/*
 * Drives one payment. getUtil builds an instance for a business type, pay type, activity and
 * transaction batch, and setPayCallback provides the listener. pay hands the batch to PayChannel.
 * The channel's onEnd answer is moved to the activity's UI thread, and it becomes paySuccess or
 * payFailed depending on whether an error text came back.
 */
package com.seltaza.igas.utils.payUtils;

import android.app.Activity;

import com.seltaza.igas.enums.BizTypeEnum;
import com.seltaza.igas.enums.PayTypeEnum;

import stub.pay.PayChannel;

/**
 * Pays an order (its transaction batch) through the chosen channel. The channel's word is not
 * final: paySuccess hands over the channel's pay batch once its pay flow has ended, and the caller
 * asks the server for the order's state (QueryUtil). payFailed means the channel took no payment.
 */
public class PayUtil {

    public interface PayCallback {
        void paySuccess(String payBatchNum);

        void payFailed(String message);
    }

    private final BizTypeEnum bizType;
    private final PayTypeEnum payType;
    private final Activity activity;
    private final String transactionBatchNum;
    /**
     * Not final, so it can be set after construction; if it is still null when the answer arrives,
     * the answer is dropped.
     */
    private PayCallback payCallback;

    private PayUtil(BizTypeEnum bizType, PayTypeEnum payType, Activity activity, String transactionBatchNum) {
        this.bizType = bizType;
        this.payType = payType;
        this.activity = activity;
        this.transactionBatchNum = transactionBatchNum;
    }

    /** null when there is no channel for the pay type. */
    public static PayUtil getUtil(BizTypeEnum bizType, PayTypeEnum payType, Activity activity, String transactionBatchNum) {
        // Only a missing business or pay type gives null; the activity and transaction batch are
        // not checked here.
        if (bizType == null || payType == null) {
            return null;
        }
        return new PayUtil(bizType, payType, activity, transactionBatchNum);
    }

    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public void pay() {
        // payType.name() is the enum constant's name, and bizType.code() is the same business code
        // that QueryUtil sends to the server.
        PayChannel.pay(payType.name(), bizType.code(), transactionBatchNum, new PayChannel.Callback() {
            @Override
            public void onEnd(final String payBatchNum, final String error) {
                // The callback field is read when the UI-thread task runs, so a setPayCallback
                // made before then is still used.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (payCallback == null) {
                            return;
                        }
                        // A null error means success even when payBatchNum is null, and paySuccess
                        // then receives null.
                        if (error == null) {
                            payCallback.paySuccess(payBatchNum);
                        } else {
                            payCallback.payFailed(error);
                        }
                    }
                });
            }
        });
    }
}
