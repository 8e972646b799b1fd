/*
 * Bundles the identifiers a card read sends to the server along with the card image. The five
 * strings are set only through the constructor, while the meter-binding flag and the card
 * configuration can be set afterwards.
 */
package com.seltaza.igas.iccard.Entity;

/** What the server needs besides the card image to decode a read. */
public class ReadCardParam {
    private String archivesCode;
    private String companyCode;
    private String appMeterId;
    private String factoryCode;
    private String merchantCode;
    /**
     * false unless setBindMeter(true) is called.
     */
    private boolean bindMeter;
    /**
     * Stays null until setCardConfigBean is called, whichever constructor was used.
     */
    private CardConfigBean cardConfigBean;

    /**
     * Leaves every string null and bindMeter false, and no setters exist for the strings, so they
     * stay null.
     */
    public ReadCardParam() {
    }

    public ReadCardParam(String archivesCode, String companyCode, String appMeterId, String factoryCode, String merchantCode) {
        this.archivesCode = archivesCode;
        this.companyCode = companyCode;
        this.appMeterId = appMeterId;
        this.factoryCode = factoryCode;
        this.merchantCode = merchantCode;
    }

    public String getArchivesCode() {
        return archivesCode;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public String getAppMeterId() {
        return appMeterId;
    }

    public String getFactoryCode() {
        return factoryCode;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public boolean isBindMeter() {
        return bindMeter;
    }

    public void setBindMeter(boolean bindMeter) {
        this.bindMeter = bindMeter;
    }

    public CardConfigBean getCardConfigBean() {
        return cardConfigBean;
    }

    public void setCardConfigBean(CardConfigBean cardConfigBean) {
        this.cardConfigBean = cardConfigBean;
    }
}
