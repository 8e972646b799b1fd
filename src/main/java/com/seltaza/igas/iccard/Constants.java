package com.seltaza.igas.iccard;

import android.text.TextUtils;

import com.seltaza.igas.R;
import com.seltaza.igas.app.MyApplication;

/** Card-reading settings (not app.Constants). */
public class Constants {

    /** SharePUtils key of the card reader the user chose ("" = none chosen yet). */
    public static String SP_READER_TYPE = "reader_type";

    /**
     * The build's configuration (R.string.card_reader_types: the Bluetooth readers it supports, comma-separated)
     * decides whether the user chooses among several readers.
     */
    public static void initCardReadType() {
        String types = MyApplication.getInstance().getString(R.string.card_reader_types);
        MyApplication.setChooseCardReader(TextUtils.split(types.trim(), ",").length > 1);
    }
}
