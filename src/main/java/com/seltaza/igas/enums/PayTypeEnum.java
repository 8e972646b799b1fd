package com.seltaza.igas.enums;

/** Payment channels, by PayTypeInfo.payTypeCode. */
public enum PayTypeEnum {
    WX_PAY("01"),
    ALI_PAY("02");

    private final String code;

    PayTypeEnum(String code) {
        this.code = code;
    }

    /** null for an unknown or missing code. */
    public static PayTypeEnum getPayType(String code) {
        for (PayTypeEnum type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return null;
    }
}
