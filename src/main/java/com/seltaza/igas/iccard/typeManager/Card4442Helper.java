/*
 * Maps CardHelper's steps onto the card SDK's SLE4442 calls: block read and write of the main
 * zone, a PIN check, and a PIN change after a write.
 */
package com.seltaza.igas.iccard.typeManager;

import com.garbebex.nfcardsdk.LogicCard;
import com.garbebex.nfcardsdk.exception.APDUException;
import com.garbebex.nfcardsdk.exception.ReaderException;
import com.seltaza.igas.iccard.Constants;
import com.seltaza.igas.iccard.Enums.ICCardTypeEnum;
import com.seltaza.igas.iccard.cardReader.CardReaderImpl;

import java.util.Arrays;

/** SLE4442 (plain or encrypted): image = the 256-byte main zone, password = the 3-byte PIN. */
public class Card4442Helper extends CardHelper {

    public Card4442Helper(CardReaderImpl cardReader) {
        super(ICCardTypeEnum.C4442, cardReader);
    }

    @Override
    protected String open() {
        return resetLogicCard(LogicCard.CARD_TYPE_SLE4442);
    }

    @Override
    protected byte[] readImage() throws ReaderException, APDUException {
        return card.readBlock(0, LogicCard.MAX_4442_MZ_LENGTH);
    }

    @Override
    protected String checkTries() {
        // Refuses before any PIN attempt when the SDK's counter value is below the configured
        // maximum for C4442, so this check itself spends no try.
        return card.MC_PAC_SLE4442() < Constants.getMaxWrongTime(ICCardTypeEnum.C4442) ? "校验卡密错误次数过多" : null;
    }

    @Override
    protected void checkPass(byte[] pass) throws ReaderException, APDUException {
        card.checkPW(pass);
    }

    @Override
    protected void writeImage(int offset, byte[] data) throws ReaderException, APDUException {
        // Writes data.length bytes into the main zone, starting at offset.
        card.writeBlock(offset, data.length, data);
    }

    @Override
    protected void changePass(byte[] pass) throws ReaderException, APDUException {
        // Copied to exactly 3 bytes: a longer value is cut, and a shorter one is padded with zero
        // bytes.
        card.writeSecureBlock(0, 3, Arrays.copyOf(pass, 3));
    }
}
