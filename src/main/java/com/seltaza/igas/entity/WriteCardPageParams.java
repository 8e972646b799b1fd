/*
 * Bundles what a card-writing page needs: meter and archives identifiers, card number, company and
 * factory codes, the purchase's transaction batch number and amount, whether it is a gas meter,
 * the business type and the IC card type. It is Serializable; both enum fields serialize by
 * constant name, so renaming a constant breaks reading older data.
 */
package com.seltaza.igas.entity;

import com.seltaza.igas.enums.BizTypeEnum;
import com.seltaza.igas.iccard.Enums.ICCardTypeEnum;
import java.io.Serializable;

public class WriteCardPageParams implements Serializable {
    private String appMeterId;
    private String archivesCode;
    private String cardNo;
    private String companyCode;
    private String factoryCode;
    private String transactionBatchNum;
    /**
     * The amount is text and is passed on as given, with no parsing here.
     */
    private String buyAmount;
    /**
     * A primitive boolean, so it is false when never set, while the other fields start as null.
     */
    private boolean gasMeter;
    private BizTypeEnum biztype;
    private ICCardTypeEnum icCardType;

    public String getAppMeterId() { return appMeterId; }
    public void setAppMeterId(String appMeterId) { this.appMeterId = appMeterId; }
    public String getArchivesCode() { return archivesCode; }
    public void setArchivesCode(String archivesCode) { this.archivesCode = archivesCode; }
    public String getCardNo() { return cardNo; }
    public void setCardNo(String cardNo) { this.cardNo = cardNo; }
    public String getCompanyCode() { return companyCode; }
    public void setCompanyCode(String companyCode) { this.companyCode = companyCode; }
    public String getFactoryCode() { return factoryCode; }
    public void setFactoryCode(String factoryCode) { this.factoryCode = factoryCode; }
    public String getTransactionBatchNum() { return transactionBatchNum; }
    public void setTransactionBatchNum(String transactionBatchNum) { this.transactionBatchNum = transactionBatchNum; }
    public String getBuyAmount() { return buyAmount; }
    public void setBuyAmount(String buyAmount) { this.buyAmount = buyAmount; }
    public boolean isGasMeter() { return gasMeter; }
    public void setGasMeter(boolean gasMeter) { this.gasMeter = gasMeter; }
    public BizTypeEnum getBiztype() { return biztype; }
    public void setBiztype(BizTypeEnum biztype) { this.biztype = biztype; }
    public ICCardTypeEnum getIcCardType() { return icCardType; }
    public void setIcCardType(ICCardTypeEnum icCardType) { this.icCardType = icCardType; }
}
