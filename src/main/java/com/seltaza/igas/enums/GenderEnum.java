/*
 * Maps UserInfoEntity.sex codes to a gender and its display message; ofCode compares each
 * constant's code in declaration order.
 */
package com.seltaza.igas.enums;

/** UserInfoEntity.sex codes. */
public enum GenderEnum {
    UNKNOWN("0", "未知"),
    MALE("1", "男"),
    FEMALE("2", "女");

    private final String code;
    private final String msg;

    GenderEnum(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /** Never null: an unknown or missing code is UNKNOWN. */
    public static GenderEnum ofCode(String code) {
        for (GenderEnum gender : values()) {
            // The constant's own code is on the left, so a null argument simply fails to match;
            // ofCode("2") returns FEMALE, whose getMsg is 女.
            if (gender.code.equals(code)) {
                return gender;
            }
        }
        return UNKNOWN;
    }
}
