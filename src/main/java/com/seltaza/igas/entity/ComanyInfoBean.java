/*
 * Holds a company's profile as plain properties: name, logo, usage help URL, a download QR code
 * with its caption, service phone, three lists of preset amounts and two support switches. Every
 * value, amounts and switches included, is a String or list of Strings, stored and returned as
 * given with no parsing or checks. It is Serializable, so it can be put whole into a Bundle or
 * Intent.
 */
package com.seltaza.igas.entity;

import java.io.Serializable;
import java.util.List;

public class ComanyInfoBean implements Serializable {
    private String companyName;
    private String companyLogo;
    private String usageHelpUrl;
    private String downloadQrcode;
    private String qrcodeDesc;
    private String serviceTel;
    /**
     * The getters hand back the stored list itself, so changes made through a returned list show
     * up in this object.
     */
    private List<String> icGasAmtList;
    private List<String> icMoneyAmtList;
    private List<String> iotAmtList;
    /**
     * These switches are text rather than booleans, so their meaning rests on the exact value the
     * reading code compares against.
     */
    private String supportAccountBalance;
    private String supportGasAnalyze;

    public String getCompanyName() { return companyName; }
    public void setCompanyName(String companyName) { this.companyName = companyName; }
    public String getCompanyLogo() { return companyLogo; }
    public void setCompanyLogo(String companyLogo) { this.companyLogo = companyLogo; }
    public String getUsageHelpUrl() { return usageHelpUrl; }
    public void setUsageHelpUrl(String usageHelpUrl) { this.usageHelpUrl = usageHelpUrl; }
    public String getDownloadQrcode() { return downloadQrcode; }
    public void setDownloadQrcode(String downloadQrcode) { this.downloadQrcode = downloadQrcode; }
    public String getQrcodeDesc() { return qrcodeDesc; }
    public void setQrcodeDesc(String qrcodeDesc) { this.qrcodeDesc = qrcodeDesc; }
    public String getServiceTel() { return serviceTel; }
    public void setServiceTel(String serviceTel) { this.serviceTel = serviceTel; }
    public List<String> getIcGasAmtList() { return icGasAmtList; }
    public void setIcGasAmtList(List<String> icGasAmtList) { this.icGasAmtList = icGasAmtList; }
    public List<String> getIcMoneyAmtList() { return icMoneyAmtList; }
    public void setIcMoneyAmtList(List<String> icMoneyAmtList) { this.icMoneyAmtList = icMoneyAmtList; }
    public List<String> getIotAmtList() { return iotAmtList; }
    public void setIotAmtList(List<String> iotAmtList) { this.iotAmtList = iotAmtList; }
    public String getSupportAccountBalance() { return supportAccountBalance; }
    public void setSupportAccountBalance(String supportAccountBalance) { this.supportAccountBalance = supportAccountBalance; }
    public String getSupportGasAnalyze() { return supportGasAnalyze; }
    public void setSupportGasAnalyze(String supportGasAnalyze) { this.supportGasAnalyze = supportGasAnalyze; }
}
