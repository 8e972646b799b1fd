package com.seltaza.igas.enums;

/** Meter account types, by the code the server gives (MctProductConfigBean.type, MeterInfoEntity.accountType). */
public enum AccountType {
    MEC_METER("00", "机械表"),
    CODE_METER("01", "密码表"),
    IC_METER("02", "IC卡表"),
    IOT_METER("03", "物联网表");

    private final String code;
    private final String name;

    AccountType(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /** null for a code that is none of these. */
    public static AccountType ofCode(String code) {
        for (AccountType type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return null;
    }
}
