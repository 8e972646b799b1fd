/*
 * Holds the pay batch number of a deduction, the only value this result carries.
 */
package com.seltaza.igas.entity;

public class DeductResult {
    private String payBatchNum;

    public String getPayBatchNum() { return payBatchNum; }
    public void setPayBatchNum(String payBatchNum) { this.payBatchNum = payBatchNum; }
}
