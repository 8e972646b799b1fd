package com.seltaza.igas.entity;

/**
 * A sub-merchant's code, name and address, stored and returned as given.
 */
public class SubMctInfoBean {
    private String merchantCode;
    private String merchantName;
    private String merchantAddress;

    public String getMerchantCode() { return merchantCode; }
    public void setMerchantCode(String merchantCode) { this.merchantCode = merchantCode; }
    public String getMerchantName() { return merchantName; }
    public void setMerchantName(String merchantName) { this.merchantName = merchantName; }
    public String getMerchantAddress() { return merchantAddress; }
    public void setMerchantAddress(String merchantAddress) { this.merchantAddress = merchantAddress; }
}
