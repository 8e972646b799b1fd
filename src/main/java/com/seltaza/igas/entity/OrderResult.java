package com.seltaza.igas.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Holds a priced order: order id, organization number, gas purchased, total cost, account balance
 * and expenditure, fee total and a high ladder price flag, plus its price tiers and fee lines as
 * lists. All amounts are Strings stored as given; nothing here adds up the fee lines or checks
 * them against feeTotal or totalCost. It is Serializable, as are LadderPrice and FeeDetail, so the
 * order can be passed whole with its lists.
 */
public class OrderResult implements Serializable {
    private String orderId;
    private String organizationNo;
    private String purchaseGas;
    private String totalCost;
    private String accountBalance;
    private String accountExpenditure;
    private String feeTotal;
    /**
     * A text flag, not a boolean; what counts as set is decided by whoever reads it.
     */
    private String highLadderPriceFlag;
    /**
     * Price tiers of the order, one LadderPrice each; the list stays null until set.
     */
    private List<LadderPrice> priceRecordList;
    private List<FeeDetail> seltazaFeeRecordList;

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getOrganizationNo() { return organizationNo; }
    public void setOrganizationNo(String organizationNo) { this.organizationNo = organizationNo; }
    public String getPurchaseGas() { return purchaseGas; }
    public void setPurchaseGas(String purchaseGas) { this.purchaseGas = purchaseGas; }
    public String getTotalCost() { return totalCost; }
    public void setTotalCost(String totalCost) { this.totalCost = totalCost; }
    public String getAccountBalance() { return accountBalance; }
    public void setAccountBalance(String accountBalance) { this.accountBalance = accountBalance; }
    public String getAccountExpenditure() { return accountExpenditure; }
    public void setAccountExpenditure(String accountExpenditure) { this.accountExpenditure = accountExpenditure; }
    public String getFeeTotal() { return feeTotal; }
    public void setFeeTotal(String feeTotal) { this.feeTotal = feeTotal; }
    public String getHighLadderPriceFlag() { return highLadderPriceFlag; }
    public void setHighLadderPriceFlag(String highLadderPriceFlag) { this.highLadderPriceFlag = highLadderPriceFlag; }
    public List<LadderPrice> getPriceRecordList() { return priceRecordList; }
    public void setPriceRecordList(List<LadderPrice> priceRecordList) { this.priceRecordList = priceRecordList; }
    public List<FeeDetail> getSeltazaFeeRecordList() { return seltazaFeeRecordList; }
    public void setSeltazaFeeRecordList(List<FeeDetail> seltazaFeeRecordList) { this.seltazaFeeRecordList = seltazaFeeRecordList; }
}
