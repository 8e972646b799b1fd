package com.seltaza.igas.entity;

import java.io.Serializable;

/**
 * One tier of a tiered price, a quantity interval and its price, both text; OrderResult keeps
 * these in priceRecordList.
 */
public class LadderPrice implements Serializable {
    private String quantityInterval;
    private String price;

    public String getQuantityInterval() { return quantityInterval; }
    public void setQuantityInterval(String quantityInterval) { this.quantityInterval = quantityInterval; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
}
