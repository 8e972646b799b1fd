package com.seltaza.igas.enums;

/** Business types of a purchase, by the code the server takes. */
public enum BizTypeEnum {
    ESLINKIC_IC("01"),
    /** IoT meter top-up. */
    ESLINKIC_IOT("02");

    private final String code;

    BizTypeEnum(String code) {
        this.code = code;
    }

    public String code() {
        return code;
    }
}
