/*
 * Chooses the hardware side of a card operation: which reader to open, from the user's saved
 * choice or the build's configured list, and which helper handles the card's kind.
 */
package com.seltaza.igas.iccard;

import android.content.Context;
import android.text.TextUtils;

import com.seltaza.igas.iccard.Enums.CardReaderType;
import com.seltaza.igas.iccard.Enums.ICCardTypeEnum;
import com.seltaza.igas.iccard.cardReader.CardReaderImpl;
import com.seltaza.igas.iccard.typeManager.Card102Helper;
import com.seltaza.igas.iccard.typeManager.Card4442Helper;
import com.seltaza.igas.iccard.typeManager.CardHelper;
import com.seltaza.igas.iccard.typeManager.CardM1Helper;
import com.seltaza.igas.utils.SharePUtils;

public class CardUtil {

    /** The reader of the given type; null = the one the user chose (SP_READER_TYPE), else the build's first. */
    public static CardReaderImpl getCardReader(Context context, CardReaderType type) {
        if (type == null) {
            // SharePUtils returns the default "" when nothing was saved.
            String chosen = (String) SharePUtils.getData(context, Constants.SP_READER_TYPE, "");
            // With no saved choice, the first configured name is used, for example "NFC,WATCH"
            // gives NFC. The name must match a CardReaderType constant exactly, because valueOf
            // throws IllegalArgumentException otherwise.
            type = CardReaderType.valueOf(TextUtils.isEmpty(chosen) ? Constants.readerTypes()[0].trim() : chosen);
        }
        return new CardReaderImpl(context, type);
    }

    public static CardHelper getCardHelper(ICCardTypeEnum type, CardReaderImpl cardReader) {
        // C102 and CM1RFID get their own helpers, and every other kind falls to the 4442 helper. A
        // null type throws NullPointerException at the switch.
        switch (type) {
            case C102:
                return new Card102Helper(cardReader);
            case CM1RFID:
                return new CardM1Helper(cardReader);
            default:
                return new Card4442Helper(cardReader);
        }
    }
}
