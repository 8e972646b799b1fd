/*
 * Identifies each supported reader, a Bluetooth reader being recognized by the prefix of its
 * device name.
 */
package com.seltaza.igas.iccard.Enums;

/** The card readers: two Bluetooth reader makes, found by the start of their Bluetooth name, and the phone's NFC. */
public enum CardReaderType {
    WATCH("WQ"),
    GOLDCARD("JK"),
    /**
     * NFC has no Bluetooth name, so getBtNamePrefix returns null for it, and callers matching
     * device names must skip it.
     */
    NFC(null);

    private final String btNamePrefix;

    CardReaderType(String btNamePrefix) {
        this.btNamePrefix = btNamePrefix;
    }

    public String getBtNamePrefix() {
        return btNamePrefix;
    }
}
