package com.seltaza.igas.entity;

/**
 * A payment option: channel code, type code and display name; PayTypeEnum.getPayType maps
 * payTypeCode "01" to WX_PAY, "02" to ALI_PAY and anything else to null.
 */
public class PayTypeInfo {
    private String channelCode;
    private String payTypeCode;
    private String payTypeName;

    public String getChannelCode() { return channelCode; }
    public void setChannelCode(String channelCode) { this.channelCode = channelCode; }
    public String getPayTypeCode() { return payTypeCode; }
    public void setPayTypeCode(String payTypeCode) { this.payTypeCode = payTypeCode; }
    public String getPayTypeName() { return payTypeName; }
    public void setPayTypeName(String payTypeName) { this.payTypeName = payTypeName; }
}
