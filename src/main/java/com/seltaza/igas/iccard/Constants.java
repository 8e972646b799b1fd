/*
 * Card-reader settings: the readers the build supports, read from a string resource, and the
 * password-try margin a card write must keep. Both read through MyApplication.getInstance(), so
 * they need the application to exist already.
 */
package com.seltaza.igas.iccard;

import android.text.TextUtils;

import com.seltaza.igas.R;
import com.seltaza.igas.app.MyApplication;
import com.seltaza.igas.iccard.Enums.ICCardTypeEnum;

/** Card-reading settings (not app.Constants). */
public class Constants {

    /** SharePUtils key of the card reader the user chose: a CardReaderType name, "" = none chosen yet. */
    public static String SP_READER_TYPE = "reader_type";

    /**
     * The build's configuration (R.string.card_reader_types: the readers it supports, CardReaderType names,
     * comma-separated) decides whether the user chooses among several readers.
     */
    public static void initCardReadType() {
        // More than one configured reader turns on the reader choice. A single name, or an empty
        // string (which split returns as zero entries), leaves it off.
        MyApplication.setChooseCardReader(readerTypes().length > 1);
    }

    static String[] readerTypes() {
        // Trims the whole string but not each entry, so "NFC, WATCH" yields "NFC" and " WATCH";
        // CardUtil trims the entry it uses.
        return TextUtils.split(MyApplication.getInstance().getString(R.string.card_reader_types).trim(), ",");
    }

    /**
     * Fewest remaining password tries a write may start with. A write first tries the new password and then the old
     * one, so a card left with one try could lock itself: keep a spare.
     */
    public static int getMaxWrongTime(ICCardTypeEnum type) {
        // The same margin of 2 applies to every card kind; the type argument does not change it.
        return 2;
    }
}
