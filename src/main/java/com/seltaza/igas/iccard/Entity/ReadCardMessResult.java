/*
 * Holds the values read off a card as plain strings, with each field written and read through its
 * own accessor pair and no checks or conversion between them. One instance is handed to the
 * read-result callback when a card read finishes, and it can be serialized because it implements
 * Serializable. Amounts, counts and balances are kept as text, so any arithmetic on them needs
 * parsing first, and any field never set stays null.
 */
package com.seltaza.igas.iccard.Entity;

import java.io.Serializable;

public class ReadCardMessResult implements Serializable {

    /**
     * A fixed serialVersionUID keeps already serialized instances readable as long as the field
     * layout stays compatible; changing this value makes Java reject those instances with an
     * InvalidClassException when they are read back.
     */
    private static final long serialVersionUID = 3L;
    private String cardNo;// 卡编号
    private String meterRemainAmt;// 卡余额
    private String userNo;// 用户编号
    private String orderAmount;//补卡：累计购气量,
    private String orderCnt;//补卡：成功订单笔数,
    private String orderTotal;//补卡：累计购气金额,
    private String maxPurchaseGas;//单次最大购气量
    private String cardLx;
    private String accountBalance;
    private String readCardId;//二进制卡编号
    private  String cardInfo;
    private String cardLxStr;
    private String userTypeStr;

    private String ext;

    /**
     * Every accessor here stores or returns the reference unchanged, so null and empty strings
     * pass through and no format is enforced on any field.
     */
    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getOrderCnt() {
        return orderCnt;
    }

    public void setOrderCnt(String orderCnt) {
        this.orderCnt = orderCnt;
    }

    public String getOrderTotal() {
        return orderTotal;
    }

    public void setOrderTotal(String orderTotal) {
        this.orderTotal = orderTotal;
    }

    public String getMaxPurchaseGas() {
        return maxPurchaseGas;
    }

    public void setMaxPurchaseGas(String maxPurchaseGas) {
        this.maxPurchaseGas = maxPurchaseGas;
    }

    public String getCardLx() {
        return cardLx;
    }

    public void setCardLx(String cardLx) {
        this.cardLx = cardLx;
    }

    public String getReadCardId() {
        return readCardId;
    }

    public void setReadCardId(String readCardId) {
        this.readCardId = readCardId;
    }

    public String getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(String cardInfo) {
        this.cardInfo = cardInfo;
    }

    public String getCardLxStr() {
        return cardLxStr;
    }

    public void setCardLxStr(String cardLxStr) {
        this.cardLxStr = cardLxStr;
    }

    public String getUserTypeStr() {
        return userTypeStr;
    }

    public void setUserTypeStr(String userTypeStr) {
        this.userTypeStr = userTypeStr;
    }

    public String getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public String getMeterRemainAmt() {
        return meterRemainAmt;
    }

    public void setMeterRemainAmt(String meterRemainAmt) {
        this.meterRemainAmt = meterRemainAmt;
    }
}
