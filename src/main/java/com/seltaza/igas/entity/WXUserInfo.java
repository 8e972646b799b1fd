/*
 * Holds an external login profile and, once bound, the account number, user id and stored
 * UserInfoEntity, and carries it between Android components as a Parcelable. The protected Parcel
 * constructor must read fields in exactly the order writeToParcel writes them: five strings, then
 * the nested parcelable. Adding a field means adding it at the same place in both methods, or
 * every later value shifts.
 */
package com.seltaza.igas.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltaza.igas.greendao.entity.UserInfoEntity;

/** The WeChat (or Alipay: openid is its user id) profile behind an auth code; accountNo, userId and userInfo are set once it is bound to a user. */
public class WXUserInfo implements Parcelable {
    private String openid;
    private String nickname;
    private String headimgurl;
    private String accountNo;
    private String userId;
    private UserInfoEntity userInfo;

    public WXUserInfo() {
    }

    /**
     * Reads in the writeToParcel order; Parcel values carry no names, so a swapped pair would load
     * into the wrong fields without any error.
     */
    protected WXUserInfo(Parcel in) {
        openid = in.readString();
        nickname = in.readString();
        headimgurl = in.readString();
        accountNo = in.readString();
        userId = in.readString();
        // UserInfoEntity's class loader lets the nested object be rebuilt; a null written by
        // writeParcelable reads back as null.
        userInfo = in.readParcelable(UserInfoEntity.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(openid);
        dest.writeString(nickname);
        dest.writeString(headimgurl);
        dest.writeString(accountNo);
        dest.writeString(userId);
        dest.writeParcelable(userInfo, flags);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild this type; newArray only
     * allocates an empty array.
     */
    public static final Creator<WXUserInfo> CREATOR = new Creator<WXUserInfo>() {
        @Override
        public WXUserInfo createFromParcel(Parcel in) {
            return new WXUserInfo(in);
        }

        @Override
        public WXUserInfo[] newArray(int size) {
            return new WXUserInfo[size];
        }
    };

    public String getOpenid() { return openid; }
    public void setOpenid(String openid) { this.openid = openid; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getHeadimgurl() { return headimgurl; }
    public void setHeadimgurl(String headimgurl) { this.headimgurl = headimgurl; }
    public String getAccountNo() { return accountNo; }
    public void setAccountNo(String accountNo) { this.accountNo = accountNo; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public UserInfoEntity getUserInfo() { return userInfo; }
    public void setUserInfo(UserInfoEntity userInfo) { this.userInfo = userInfo; }
}
