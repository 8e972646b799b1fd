/*
 * Maps the server's IC card type codes to the three card kinds, each with a display name.
 */
package com.seltaza.igas.iccard.Enums;

/** The IC card kinds; code is the server's IC type code (meter icType, card config ictype). */
public enum ICCardTypeEnum {
    C4442("4442", "SLE4442"),
    C102("102", "AT88SC102"),
    CM1RFID("M1", "M1射频卡");

    private final String code;
    private final String name;

    ICCardTypeEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /** null for an unknown code. */
    public static ICCardTypeEnum ofBizCardTypeCode(String code) {
        // Exact, case-sensitive match: "M1" gives CM1RFID, while "m1" or null gives null. Calling
        // equals on the constant's code keeps a null argument from throwing.
        for (ICCardTypeEnum type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return null;
    }
}
