/*
 * Adapts CardHelper's steps to the AT88SC102 memory card: the type check through the SDK reset, a
 * read of application zone 1, and raw APDUs for the password and writes.
 */
package com.seltaza.igas.iccard.typeManager;

import com.garbebex.nfcardsdk.LogicCard;
import com.garbebex.nfcardsdk.exception.APDUException;
import com.garbebex.nfcardsdk.exception.ReaderException;
import com.seltaza.igas.iccard.Enums.ICCardTypeEnum;
import com.seltaza.igas.iccard.cardReader.CardReaderImpl;

/**
 * AT88SC102: image = application zone 1 (64 bytes, read through the card SDK), password = the 2-byte security code
 * (VERIFY 00 20 00 00 02, SW 63Cn = n tries left); writes are UPDATE BINARY 00 D6 04 (zone AZ1) offset.
 */
public class Card102Helper extends CardHelper {

    public Card102Helper(CardReaderImpl cardReader) {
        super(ICCardTypeEnum.C102, cardReader);
    }

    @Override
    protected String open() {
        return resetLogicCard(LogicCard.CARD_TYPE_AT88SC102);
    }

    @Override
    protected byte[] readImage() throws ReaderException, APDUException {
        byte[] az1 = new byte[64];
        int ret = card.MC_Read_AT88SC102(LogicCard.AT88SC102_ZONE_TYPE_AZ1, 0, az1.length, az1, 0);
        // Return values from -3999 to -3000 are treated as reader failures, so read() reports a
        // connection error; other negative values are card failures.
        if (ret <= -3000 && ret >= -3999) {
            throw new ReaderException("", ret);
        }
        if (ret < 0) {
            throw new APDUException("读卡失败", "", "ret=" + ret);
        }
        return az1;
    }

    @Override
    protected void checkPass(byte[] pass) throws ReaderException, APDUException {
        // The header fixes 2 data bytes, so pass must be exactly the 2-byte code.
        apdu("0020000002", pass);
    }

    @Override
    protected void writeImage(int offset, byte[] data) throws ReaderException, APDUException {
        // Offset and length each go out as one hex byte; for example, offset 10 and 4 bytes give
        // 00D6040A04.
        apdu(String.format("00D604%02X%02X", offset, data.length), data);
    }
}
