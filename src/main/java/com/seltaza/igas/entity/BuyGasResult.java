/*
 * Holds the transaction batch number of a gas purchase, its only value.
 */
package com.seltaza.igas.entity;

public class BuyGasResult {
    private String transactionBatchNum;

    public String getTransactionBatchNum() { return transactionBatchNum; }
    public void setTransactionBatchNum(String transactionBatchNum) { this.transactionBatchNum = transactionBatchNum; }
}
