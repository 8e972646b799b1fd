/*
 * Holds the signed-in user's profile strings and the meters bound to the account, and carries them
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel must read
 * and write the same fields in the same order, so any field added to one must be added at the same
 * position in the other.
 */
package com.seltaza.igas.greendao.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** The signed-in user, as the login answers give it, with the meters bound to the account. */
public class UserInfoEntity implements Parcelable {
    private String userId;
    private String accountNo;
    private String phone;
    private String userName;
    private String sex;
    private String img;
    private String signature;
    /**
     * May be null when the answer has no meter list; the parcel round trip keeps it null rather
     * than turning it into an empty list.
     */
    private List<MeterInfoEntity> meterList;

    public UserInfoEntity() {
    }

    /**
     * Reads the seven strings and then the meter list in exactly the order writeToParcel wrote
     * them; a field read out of order would shift every later value into the wrong field.
     * createTypedArrayList rebuilds each meter through MeterInfoEntity.CREATOR, so MeterInfoEntity
     * must itself be Parcelable.
     */
    protected UserInfoEntity(Parcel in) {
        userId = in.readString();
        accountNo = in.readString();
        phone = in.readString();
        userName = in.readString();
        sex = in.readString();
        img = in.readString();
        signature = in.readString();
        meterList = in.createTypedArrayList(MeterInfoEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(accountNo);
        dest.writeString(phone);
        dest.writeString(userName);
        dest.writeString(sex);
        dest.writeString(img);
        dest.writeString(signature);
        // writeTypedList records a null list with a marker that createTypedArrayList reads back as
        // null, which is why an absent meter list comes back unchanged.
        dest.writeTypedList(meterList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework uses this to rebuild instances from a Parcel; newArray only allocates an empty
     * array of the requested size.
     */
    public static final Creator<UserInfoEntity> CREATOR = new Creator<UserInfoEntity>() {
        @Override
        public UserInfoEntity createFromParcel(Parcel in) {
            return new UserInfoEntity(in);
        }

        @Override
        public UserInfoEntity[] newArray(int size) {
            return new UserInfoEntity[size];
        }
    };

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getAccountNo() { return accountNo; }
    public void setAccountNo(String accountNo) { this.accountNo = accountNo; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public String getSignature() { return signature; }
    public void setSignature(String signature) { this.signature = signature; }
    public List<MeterInfoEntity> getMeterList() { return meterList; }
    public void setMeterList(List<MeterInfoEntity> meterList) { this.meterList = meterList; }
}
