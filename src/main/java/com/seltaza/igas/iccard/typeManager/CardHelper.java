/*
 * Drives a fixed list of steps per card operation through one loop: each step yields a StepInfo,
 * write steps are also logged to the server, and the first failure or end step powers the card off
 * and stops. Subclasses supply only the card-specific parts (open, readImage, checkPass,
 * writeImage, and optionally checkTries and changePass), while this class handles the reader
 * reset, server calls, password order and messages. The image and card fields are set by INIT and
 * ReadCard and read by later steps, so one instance runs one operation at a time.
 */
package com.seltaza.igas.iccard.typeManager;

import android.text.TextUtils;

import com.garbebex.nfcardsdk.LogicCard;
import com.garbebex.nfcardsdk.exception.APDUException;
import com.garbebex.nfcardsdk.exception.ReaderException;
import com.garbebex.nfcardsdk.hsmimpl.HSMImpl;
import com.garbebex.nfcardsdk.util.HexSupport;
import com.seltaza.igas.iccard.Entity.ReadCardParam;
import com.seltaza.igas.iccard.Entity.StepInfo;
import com.seltaza.igas.iccard.Entity.WriteCardInfo;
import com.seltaza.igas.iccard.Entity.WriteCardParam;
import com.seltaza.igas.iccard.Enums.ICCardTypeEnum;
import com.seltaza.igas.iccard.Enums.Step4442;
import com.seltaza.igas.iccard.Network.CardNetUtils.CardNetworkUtils;
import com.seltaza.igas.iccard.cardReader.CardReaderImpl;

import java.util.Arrays;

/**
 * Reads and writes one card type in the Bluetooth reader, in the steps WQCard4442 takes over NFC: the card image
 * goes to the server, which decodes it (read) or answers the write data and password (write). Runs on the caller's
 * thread; one stepComplete per step, the last one failed or with isEndStep().
 */
public abstract class CardHelper {
    /**
     * Sent as the way field in every server call of these steps.
     */
    private static final String WAY = "BT";

    public interface CardStepCallBack {
        void stepComplete(StepInfo info);
    }

    protected final CardReaderImpl cardReader;
    private final ICCardTypeEnum type;
    /**
     * Replaced on every resetLogicCard, so each INIT works with a fresh SDK card object.
     */
    protected LogicCard card;
    /** The card image read in the ReadCard step. */
    protected byte[] image;

    protected CardHelper(ICCardTypeEnum type, CardReaderImpl cardReader) {
        this.type = type;
        this.cardReader = cardReader;
    }

    public void readCard(CardStepCallBack callBack, ReadCardParam param) {
        doSteps(callBack, param, null, new Step4442[]{Step4442.INIT, Step4442.ReadCard, Step4442.GetReadCardInfo});
    }

    public void writeCard(CardStepCallBack callBack, WriteCardParam writeParam, ReadCardParam readParam) {
        doSteps(callBack, readParam, writeParam, new Step4442[]{Step4442.INIT, Step4442.ReadCard, Step4442.GetWriteCard,
                Step4442.CheckPassword, Step4442.WriteCard, Step4442.SYN});
    }

    private void doSteps(CardStepCallBack callBack, ReadCardParam readParam, WriteCardParam writeParam, Step4442[] steps) {
        // Filled by GetWriteCard; a failed GetWriteCard ends the loop, so CheckPassword and
        // WriteCard run only after that call succeeded.
        WriteCardInfo writeInfo = null;
        for (Step4442 step : steps) {
            StepInfo info;
            switch (step) {
                case INIT:
                    info = init();
                    break;
                case ReadCard:
                    info = read();
                    break;
                case GetReadCardInfo:
                    info = CardNetworkUtils.getCardData(HexSupport.toHexFromBytes(image), WAY, readParam);
                    info.setEndStep(true);
                    break;
                case GetWriteCard:
                    info = CardNetworkUtils.getWriteDataFromServer(HexSupport.toHexFromBytes(image), WAY, writeParam);
                    writeInfo = (WriteCardInfo) info.getInfo();
                    break;
                case CheckPassword:
                    // If the card already holds this order, continue skips the password check, its
                    // record and its callback, and the write is skipped the same way, so the flow
                    // goes straight to SYN.
                    if (writeInfo.isWrited()) {
                        continue;
                    }
                    info = checkPassword(writeInfo.getCardPass());
                    break;
                case WriteCard:
                    if (writeInfo.isWrited()) {
                        continue;
                    }
                    info = write(writeInfo);
                    break;
                // Only SYN reaches here; it reports the order to the server and ends the flow.
                default:
                    info = CardNetworkUtils.syncWriteResult(type, writeParam.getTransactionBatchNum());
                    info.setEndStep(true);
                    break;
            }
            // The step name sent to the callback and the record is the constant's name, for
            // example "CheckPassword".
            info.setStep(step.toString());
            // Only the write flow records steps; the record's own result is ignored, so a failed
            // record never stops the write.
            if (writeParam != null) {
                CardNetworkUtils.icWriteCardRecord(step == Step4442.WriteCard, type.getName(), step.toString(), info.isSuccess(), info.getMessage(), writeParam.getTransactionBatchNum());
            }
            // The loop stops on the first failure or on an end step (GetReadCardInfo or SYN); for
            // example, a wrong password ends the flow after CheckPassword.
            boolean last = !info.isSuccess() || info.isEndStep();
            // Power-off comes before the callback, so the card is already off when the caller sees
            // the final step.
            if (last) {
                powerOff();
            }
            callBack.stepComplete(info);
            if (last) {
                return;
            }
        }
    }

    private StepInfo init() {
        try {
            // Powers the card on through the reader before the type check; a missing socket or an
            // empty reader fails here.
            cardReader.reset();
            String error = open();
            return result(error == null, error == null ? "检查卡类型成功" : error);
        } catch (ReaderException e) {
            // The ReaderException text, such as the reader's no-card message, is shown after the
            // init prefix.
            return result(false, "初始化失败: " + e.getMessage());
        } catch (APDUException e) {
            return result(false, "卡类型错误");
        }
    }

    private StepInfo read() {
        try {
            // Kept in the field for the later server call and, for M1 cards, for the write.
            image = readImage();
            return result(true, "读卡成功");
        } catch (ReaderException e) {
            return result(false, "读卡失败：连接错误");
        } catch (APDUException e) {
            return result(false, "读卡失败");
        }
    }

    /** cardPass "OLD|NEW": NEW is tried first, as the card holds it after an earlier write that was not synced. */
    private StepInfo checkPassword(String cardPass) {
        // An empty password fails the step before any card command is sent.
        if (TextUtils.isEmpty(cardPass)) {
            return result(false, "卡密码为空");
        }
        // split takes a regex, so the bar is escaped; "A1B2C3|D4E5F6" yields the old and the new
        // password.
        String[] pass = cardPass.split("\\|");
        // The tries check runs before any verify, so a card that is too close to locking is
        // refused without another attempt.
        String tooManyTries = checkTries();
        if (tooManyTries != null) {
            return result(false, tooManyTries);
        }
        StepInfo info = verify(pass[pass.length - 1]);
        // Example: for "A1B2C3|D4E5F6", D4E5F6 is verified first and A1B2C3 only if that fails; a
        // single value is verified once and its result returned.
        return info.isSuccess() || pass.length == 1 ? info : verify(pass[0]);
    }

    private StepInfo verify(String passHex) {
        try {
            checkPass(HexSupport.toBytesFromHex(passHex));
            return result(true, "密码校验成功");
        } catch (ReaderException e) {
            return result(false, "密码校验失败: 连接错误");
        } catch (APDUException e) {
            String response = e.getResponse();
            // Tries left come from the fourth character of the response: SW 63C2 shows 2. Other
            // failures show the exception message.
            return result(false, response.startsWith("63") ? "密码校验失败: 剩余次数" + response.charAt(3) : "密码校验失败: " + e.getMessage());
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from the check is reported as bad password data.
            return result(false, "密码数据有误");
        }
    }

    private StepInfo write(WriteCardInfo info) {
        try {
            // Data is written first and the password changed afterwards; if the change throws, the
            // step fails with the data already on the card.
            writeImage(info.getOffset(), HexSupport.toBytesFromHex(info.getCardData()));
            // cardPass is non-empty here, since CheckPassword rejects an empty one before
            // WriteCard can run.
            String[] pass = info.getCardPass().split("\\|");
            // Only OLD|NEW with different halves changes the password; a single value or equal
            // halves leave it as it is.
            if (pass.length == 2 && !pass[0].equals(pass[1])) {
                changePass(HexSupport.toBytesFromHex(pass[1]));
            }
            return result(true, "写卡成功");
        } catch (ReaderException | APDUException e) {
            return result(false, "写卡失败: " + e.getMessage());
        }
    }

    /**
     * Failures are only logged: the flow is ending anyway, and the step's result still has to
     * reach the callback.
     */
    private void powerOff() {
        try {
            cardReader.powerOff();
        } catch (ReaderException e) {
            e.printStackTrace();
        }
    }

    private static StepInfo result(boolean success, String message) {
        StepInfo info = new StepInfo();
        info.setSuccess(success);
        info.setMessage(message);
        return info;
    }

    /** Resets the card through the card SDK; null if it is of the given LogicCard.CARD_TYPE_*. */
    protected String resetLogicCard(int cardType) {
        // A new LogicCard for every reset, built on this reader.
        card = new LogicCard(cardReader, new HSMImpl());
        // Any nonzero result from MC_Reset counts as a failed reset.
        if (card.MC_Reset() != 0) {
            return "卡片复位失败";
        }
        return card.ICC_GetCardType() == cardType ? null : "卡类型错误";
    }

    /** Sends an APDU given as hex plus data; answers the data before SW 9000, otherwise throws with the SW. */
    protected byte[] apdu(String header, byte[] data) throws ReaderException, APDUException {
        // Example: header 0020000002 plus 2 data bytes makes a 7-byte command.
        byte[] cmd = HexSupport.toBytesFromHex(header);
        cmd = Arrays.copyOf(cmd, cmd.length + data.length);
        System.arraycopy(data, 0, cmd, cmd.length - data.length, data.length);
        byte[] r = cardReader.transmit(cmd, cmd.length);
        // The last two reply bytes are the status word; a reply shorter than 2 bytes gives an
        // empty status and throws.
        String sw = r.length < 2 ? "" : HexSupport.toHexFromBytes(r, r.length - 2, 2);
        if (!sw.equals("9000")) {
            throw new APDUException("卡片操作失败", HexSupport.toHexFromBytes(cmd), sw);
        }
        // Returns the reply without its status word, for example an empty array when the card
        // answers only 9000.
        return Arrays.copyOf(r, r.length - 2);
    }

    /** Powers the card on done; checks its type: an error message, or null. */
    protected abstract String open() throws ReaderException, APDUException;

    /**
     * Returns the card image that goes to the server as hex; each subclass fixes its size.
     */
    protected abstract byte[] readImage() throws ReaderException, APDUException;

    /** Error message when the card has too few password tries left, or null. */
    protected String checkTries() {
        // By default there is no tries check before verifying.
        return null;
    }

    /** Presents the password; a wrong one throws an APDUException whose response is "63" + x + remaining tries. */
    protected abstract void checkPass(byte[] pass) throws ReaderException, APDUException;

    /**
     * Writes data at offset within the image layout, using the offset from the server's write
     * info.
     */
    protected abstract void writeImage(int offset, byte[] data) throws ReaderException, APDUException;

    /**
     * Does nothing by default, so such cards keep their password after a write.
     */
    protected void changePass(byte[] pass) throws ReaderException, APDUException {
    }
}
