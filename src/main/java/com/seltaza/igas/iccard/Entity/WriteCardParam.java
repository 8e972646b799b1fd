/*
 * Names the paid order, the meter and the company a card write belongs to. The values are set only
 * by the constructor and have no setters, so an instance never changes; the no-argument
 * constructor leaves all three null.
 */
package com.seltaza.igas.iccard.Entity;

/** The paid order to write onto the card. */
public class WriteCardParam {
    private String transactionBatchNum;
    private String appMeterId;
    private String companyCode;

    public WriteCardParam() {
    }

    public WriteCardParam(String transactionBatchNum, String appMeterId, String companyCode) {
        this.transactionBatchNum = transactionBatchNum;
        this.appMeterId = appMeterId;
        this.companyCode = companyCode;
    }

    public String getTransactionBatchNum() {
        return transactionBatchNum;
    }

    public String getAppMeterId() {
        return appMeterId;
    }

    public String getCompanyCode() {
        return companyCode;
    }
}
