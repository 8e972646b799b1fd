/*
 * Holds a meter's identifiers, card data, name and address, company, factory and payment agency
 * codes, all as Strings, and moves them between components as a Parcelable. writeToParcel writes
 * the twelve strings in field order and the protected constructor reads them back in that same
 * order. That order is the only link between the two methods, so a field added or moved in one
 * must be matched in the other.
 */
package com.seltaza.igas.greendao.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** A meter bound to (or found for) the user; accountType is the AccountType code. */
public class MeterInfoEntity implements Parcelable {
    private String appMeterId;
    /**
     * Compare with AccountType codes "00" to "03"; AccountType.ofCode turns it into the enum, or
     * null for any other text.
     */
    private String accountType;
    private String archivesCode;
    private String meterNo;
    private String cardNo;
    private String icType;
    private String name;
    private String address;
    private String companyCode;
    private String companyName;
    private String factoryCode;
    private String payAgencyCode;

    public MeterInfoEntity() {
    }

    /**
     * Reads each string in the writeToParcel sequence; a swapped pair, e.g. meterNo and cardNo,
     * would load each into the other with no error.
     */
    protected MeterInfoEntity(Parcel in) {
        appMeterId = in.readString();
        accountType = in.readString();
        archivesCode = in.readString();
        meterNo = in.readString();
        cardNo = in.readString();
        icType = in.readString();
        name = in.readString();
        address = in.readString();
        companyCode = in.readString();
        companyName = in.readString();
        factoryCode = in.readString();
        payAgencyCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor's read order field for field.
        dest.writeString(appMeterId);
        dest.writeString(accountType);
        dest.writeString(archivesCode);
        dest.writeString(meterNo);
        dest.writeString(cardNo);
        dest.writeString(icType);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(companyCode);
        dest.writeString(companyName);
        dest.writeString(factoryCode);
        dest.writeString(payAgencyCode);
    }

    @Override
    public int describeContents() {
        // 0 because only strings are written, no file descriptors.
        return 0;
    }

    /**
     * Android finds this through the public static field named CREATOR, so that name and modifier
     * must stay; newArray only allocates an empty array.
     */
    public static final Creator<MeterInfoEntity> CREATOR = new Creator<MeterInfoEntity>() {
        @Override
        public MeterInfoEntity createFromParcel(Parcel in) {
            return new MeterInfoEntity(in);
        }

        @Override
        public MeterInfoEntity[] newArray(int size) {
            return new MeterInfoEntity[size];
        }
    };

    public String getAppMeterId() { return appMeterId; }
    public void setAppMeterId(String appMeterId) { this.appMeterId = appMeterId; }
    public String getAccountType() { return accountType; }
    public void setAccountType(String accountType) { this.accountType = accountType; }
    public String getArchivesCode() { return archivesCode; }
    public void setArchivesCode(String archivesCode) { this.archivesCode = archivesCode; }
    public String getMeterNo() { return meterNo; }
    public void setMeterNo(String meterNo) { this.meterNo = meterNo; }
    public String getCardNo() { return cardNo; }
    public void setCardNo(String cardNo) { this.cardNo = cardNo; }
    public String getIcType() { return icType; }
    public void setIcType(String icType) { this.icType = icType; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getCompanyCode() { return companyCode; }
    public void setCompanyCode(String companyCode) { this.companyCode = companyCode; }
    public String getCompanyName() { return companyName; }
    public void setCompanyName(String companyName) { this.companyName = companyName; }
    public String getFactoryCode() { return factoryCode; }
    public void setFactoryCode(String factoryCode) { this.factoryCode = factoryCode; }
    public String getPayAgencyCode() { return payAgencyCode; }
    public void setPayAgencyCode(String payAgencyCode) { this.payAgencyCode = payAgencyCode; }
}
