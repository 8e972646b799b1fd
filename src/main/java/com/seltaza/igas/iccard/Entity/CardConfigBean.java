/*
 * One IC card configuration offered by the merchant, passed between screens as a Parcelable of
 * four strings. Its ictype is matched against ICCardTypeEnum codes to pick the card kind, and the
 * Parcel constructor must read the strings in the order writeToParcel writes them.
 */
package com.seltaza.igas.iccard.Entity;

import android.os.Parcel;
import android.os.Parcelable;

/** One IC card kind the merchant issues (getMctICConfig): ictype is the ICCardTypeEnum biz code. */
public class CardConfigBean implements Parcelable {
    private String id;
    /**
     * Matched exactly against ICCardTypeEnum codes, such as "102" or "M1", by ofBizCardTypeCode;
     * an unknown value maps to null.
     */
    private String ictype;
    private String cardimage;
    private String factoryname;

    public CardConfigBean() {
    }

    /**
     * Reads the four strings in the exact order writeToParcel writes them, so a new field must be
     * added at the same position in both methods.
     */
    protected CardConfigBean(Parcel in) {
        id = in.readString();
        ictype = in.readString();
        cardimage = in.readString();
        factoryname = in.readString();
    }

    /**
     * The framework uses this to rebuild instances from a Parcel; newArray only allocates an empty
     * array of the requested size.
     */
    public static final Creator<CardConfigBean> CREATOR = new Creator<CardConfigBean>() {
        @Override
        public CardConfigBean createFromParcel(Parcel in) {
            return new CardConfigBean(in);
        }

        @Override
        public CardConfigBean[] newArray(int size) {
            return new CardConfigBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(ictype);
        dest.writeString(cardimage);
        dest.writeString(factoryname);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIctype() {
        return ictype;
    }

    public void setIctype(String ictype) {
        this.ictype = ictype;
    }

    public String getCardimage() {
        return cardimage;
    }

    public void setCardimage(String cardimage) {
        this.cardimage = cardimage;
    }

    public String getFactoryname() {
        return factoryname;
    }

    public void setFactoryname(String factoryname) {
        this.factoryname = factoryname;
    }
}
