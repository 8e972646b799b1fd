package com.seltaza.igas.entity;

import java.io.Serializable;

/**
 * One fee line of an order: item, price, quantity and cost, all kept as text; OrderResult lists
 * these, and being Serializable they can travel with it.
 */
public class FeeDetail implements Serializable {
    private String feeItem;
    private String feePrice;
    private String feeQuantity;
    private String feeCost;

    public String getFeeItem() { return feeItem; }
    public void setFeeItem(String feeItem) { this.feeItem = feeItem; }
    public String getFeePrice() { return feePrice; }
    public void setFeePrice(String feePrice) { this.feePrice = feePrice; }
    public String getFeeQuantity() { return feeQuantity; }
    public void setFeeQuantity(String feeQuantity) { this.feeQuantity = feeQuantity; }
    public String getFeeCost() { return feeCost; }
    public void setFeeCost(String feeCost) { this.feeCost = feeCost; }
}
