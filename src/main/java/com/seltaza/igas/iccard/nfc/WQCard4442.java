/*
 * Drives an SLE4442 memory card over NFC through a fixed sequence of steps, reporting each step's
 * outcome to a callback. read and write each pick a step list and hand it to doSteps on a new
 * background thread. doSteps calls the card helpers and the CardNetworkUtils server calls in
 * order, and stops at the first failed step. State carries between steps in fields: the hex dump
 * from the card read feeds the server request, and the server's WriteCardInfo drives the PIN check
 * and the write. initReader must run first, because every later card call goes through the card
 * object it sets up.
 */
package com.seltaza.igas.iccard.nfc;

import android.nfc.tech.IsoDep;
import android.text.TextUtils;
import android.util.Log;

import com.seltaza.igas.iccard.Constants;
import com.seltaza.igas.iccard.Entity.ReadCardParam;
import com.seltaza.igas.iccard.Entity.StepInfo;
import com.seltaza.igas.iccard.Entity.WriteCardInfo;
import com.seltaza.igas.iccard.Entity.WriteCardParam;
import com.seltaza.igas.iccard.Enums.ICCardTypeEnum;
import com.seltaza.igas.iccard.Enums.Step;
import com.seltaza.igas.iccard.Enums.Step4442;
import com.seltaza.igas.iccard.Network.CardNetUtils.CardNetworkUtils;
import com.garbebex.nfcardsdk.LogicCard;
import com.garbebex.nfcardsdk.NfcReader;
import com.garbebex.nfcardsdk.exception.APDUException;
import com.garbebex.nfcardsdk.exception.ReaderException;
import com.garbebex.nfcardsdk.hsmimpl.HSMImpl;
import com.garbebex.nfcardsdk.util.HexSupport;

import java.io.IOException;
import java.util.Arrays;

public class WQCard4442 {
    private static final String TAG = WQCard4442.class.getSimpleName();
    final boolean use_new_interface = true;

    /**
     * Supplied at construction and handed to the reader on every initReader call; with a null
     * value initReader fails before any card access.
     */
    private IsoDep isodep;
    private NfcReader reader;
    /**
     * Created once on the first initReader and reused afterwards, bound to the reader, which is
     * itself kept and only re-pointed at the current IsoDep.
     */
    private LogicCard card;
    private HSMImpl hsm = new HSMImpl();
    private NFCReadCallBack callBack;
    /**
     * Hex string of the whole main zone from the ReadCard step; the later server steps read it
     * from here.
     */
    private String cardData;
    private ReadCardParam readCardParams;
    private WriteCardParam writeCardParams;
    private boolean isWriteProcess;
    /**
     * Set by GetWriteCard and read by CheckPassword and WriteCard, so those steps depend on
     * GetWriteCard having run earlier in the same list.
     */
    private WriteCardInfo writeCardMess4442;

    public WQCard4442(IsoDep isodep) throws IOException {
        this.isodep = isodep;
    }

    /**
     * 步骤1：初始化 IC 卡
     */
    private StepInfo initReader() {
        // Resets the NFC link, then the card, then checks the type; the first failing stage
        // returns its own message and nothing after it runs.
        StepInfo stepInfo = new StepInfo();
        if (isodep == null) {
            stepInfo.setSuccess(false);
            stepInfo.setMessage("初始化失败");
            return stepInfo;
        }
        if (reader == null) {
            reader = new NfcReader(isodep);
        } else {
            reader.setIsoDep(isodep);
        }
        try {
            reader.reset();
        } catch (ReaderException e) {
            e.printStackTrace();
            stepInfo.setSuccess(false);
            stepInfo.setMessage("初始化失败");
            return stepInfo;
        }
        if (card == null) {
            card = new LogicCard(reader, hsm);
        }
        int ret = card.MC_Reset();
        if (ret != 0) {
            stepInfo.setSuccess(false);
            stepInfo.setMessage("卡片复位失败");
            return stepInfo;
        }

        return checkCardType();
    }

    /**
     * 步骤2：检查类型
     */
    private StepInfo checkCardType() {
        // Success only when the reported type equals the SLE4442 constant; any other value,
        // including an error code, gives "wrong card type".
        StepInfo stepInfo = new StepInfo();
        int ret = card.ICC_GetCardType();
        boolean card4442 = ret == LogicCard.CARD_TYPE_SLE4442;
        if (card4442) {
            stepInfo.setSuccess(true);
            stepInfo.setMessage("检查卡类型成功");
            return stepInfo;
        }
        stepInfo.setSuccess(false);
        stepInfo.setMessage("卡类型错误");
        return stepInfo;
    }

    public void read(ReadCardParam readCardParam, NFCReadCallBack callBack) {
        // Each call overwrites the shared parameter and callback fields, so one run should finish
        // before another read or write starts.
        this.readCardParams = readCardParam;
        this.callBack = callBack;
        isWriteProcess = false;
        Step4442[] steps = new Step4442[]{Step4442.INIT, Step4442.ReadCard, Step4442.GetReadCardInfo};
        // Card and network I/O run off the calling thread, so the callback methods are invoked on
        // this background thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                doSteps(steps);
            }
        }.start();
    }

    public void write(ReadCardParam readCardParam, WriteCardParam writeCardParams, NFCReadCallBack callBack) {
        this.writeCardParams = writeCardParams;
        this.readCardParams = readCardParam;
        this.callBack = callBack;
        isWriteProcess = true;
        // The order matters: the read dump is sent to the server, the server's answer supplies the
        // PIN and data, and the PIN must be presented before the protected write.
        Step4442[] steps = new Step4442[]{Step4442.INIT, Step4442.ReadCard, Step4442.GetWriteCard, Step4442.CheckPassword, Step4442.WriteCard, Step4442.SYN};
        new Thread() {
            @Override
            public void run() {
                super.run();
                doSteps(steps);
            }
        }.start();
    }

    private void doSteps(Step4442[] steps) {
        StepInfo stepInfo = null;
        for (Step4442 step : steps) {
            switch (step) {
                case INIT:
                    stepInfo = initReader();
                    break;
                case ReadCard:
                    stepInfo = readData();
                    // Stored even when the read failed, but the failure check below ends the loop
                    // before any step could use it.
                    cardData = stepInfo.getCardData();
                    break;
                case GetReadCardInfo:
                    stepInfo = CardNetworkUtils.getCardData(cardData, "NFC", readCardParams);
                    // Ends the flow here for a plain read; this step only appears in the read
                    // sequence, so the check is always true there.
                    if (!isWriteProcess) {
                        stepInfo.setEndStep(true);
                    }
                    break;
                case GetWriteCard:
                    stepInfo = CardNetworkUtils.getWriteDataFromServer(cardData, "NFC", writeCardParams);
                    writeCardMess4442 = (WriteCardInfo) stepInfo.getInfo();
                    break;
                case CheckPassword:
                    if (writeCardMess4442.isWrited()) {
                        // continue skips the callback, the write record and the failure check for
                        // this step, so stepInfo still holds the previous step's result.
                        continue;
                    }
                    stepInfo = getPINErrorCount();
                    if (stepInfo.isSuccess()) {
                        stepInfo = verifyPwd(writeCardMess4442);
                    }
                    break;
                case WriteCard:
                    if (writeCardMess4442.isWrited()) {
                        continue;
                    }
                    stepInfo = write(writeCardMess4442);
                    if (stepInfo.isSuccess()) {
                        // Only runs after a successful write, so the PIN is changed only once the
                        // data is on the card; its outcome does not change this step's result.
                        modifyPassword(writeCardMess4442);
                    }
                    break;
                case SYN:
                    stepInfo = CardNetworkUtils.syncWriteResult(ICCardTypeEnum.C4442, writeCardParams.getTransactionBatchNum());
                    stepInfo.setEndStep(true);
                    break;
                default:
                    stepInfo = new StepInfo();
                    break;
            }

            stepInfo.setStep(step.toString());
            callBack.onStepComplete(stepInfo);
            if (isWriteProcess) {
                // Logs every reported write-flow step to the server; the first argument is true
                // only for the WriteCard step.
                CardNetworkUtils.icWriteCardRecord(step == Step4442.WriteCard, ICCardTypeEnum.C4442.getName(), get4442StepStr(step), stepInfo.isSuccess(), stepInfo.getMessage(), writeCardParams.getTransactionBatchNum());
            }

            if (!stepInfo.isSuccess()) {
                break;
            }
        }
        // onSuccess gets the info of the last step that ran, so for a write it is the SYN result.
        // On failure only onStepComplete has reported the error.
        if (stepInfo != null && stepInfo.isSuccess()) {
            callBack.onSuccess(stepInfo.getInfo());
        }
    }

    private StepInfo verifyPwd(WriteCardInfo writeCardMess4442) {
        StepInfo stepInfo = new StepInfo();
        // A value of the form "A|B" tries B first and falls back to A if B is rejected; a value
        // without "|" is tried as it is. An empty value returns without presenting any PIN.
        String cardPass = writeCardMess4442.getCardPass();
        if (TextUtils.isEmpty(cardPass)) {
            stepInfo.setMessage("卡密码为空");
            return stepInfo;
        }
        if (cardPass.indexOf("|") > -1) {
            String[] splits = cardPass.split("\\|");
            // Only exactly two parts are accepted. A value like "A|B|C" gives "password data
            // invalid".
            if (splits != null && splits.length == 2) {
                stepInfo = verifyPIN(splits[1]);
                if (!stepInfo.isSuccess()) {
                    stepInfo = verifyPIN(splits[0]);
                }
            } else {
                stepInfo.setMessage("密码数据有误");
                return stepInfo;
            }
        } else {
            stepInfo = verifyPIN(cardPass);
        }
        return stepInfo;
    }

    private StepInfo verifyPIN(String pinHexStr) {
        StepInfo stepInfo = new StepInfo();
        try {
            // The PIN is sent as raw bytes decoded from hex, e.g. "FFFFFF" becomes three 0xFF
            // bytes.
            card.checkPW(HexSupport.toBytesFromHex(pinHexStr));
            stepInfo.setSuccess(true);
            stepInfo.setMessage("密码校验成功");
            return stepInfo;
        } catch (ReaderException e) {
            e.printStackTrace();
            stepInfo.setSuccess(false);
            stepInfo.setMessage("密码校验失败: 连接错误");
            return stepInfo;
        } catch (APDUException e) {
            e.printStackTrace();
            String response = e.getResponse();
            // ISO 7816 status words 63Cx carry the remaining tries in x, so for a response "63C2"
            // charAt(3) gives '2'.
            if (response.substring(0, 2).equals("63")) {
                stepInfo.setMessage("密码校验失败: 剩余次数" + response.charAt(3));
            } else {
                stepInfo.setMessage("密码校验失败: " + e.getMessage());
            }
            stepInfo.setSuccess(false);
            return stepInfo;
        }
    }

    private StepInfo write(WriteCardInfo writeCardMess4442) {
        StepInfo stepInfo = new StepInfo();
        try {
            // The byte count is half the hex length, since each byte takes two hex characters:
            // "0A0B0C" writes 3 bytes starting at the server-given offset.
            card.writeBlock(writeCardMess4442.getOffset(), writeCardMess4442.getCardData().length() / 2, HexSupport.toBytesFromHex(writeCardMess4442.getCardData()));
            stepInfo.setSuccess(true);
            stepInfo.setMessage("写卡成功");
            return stepInfo;
        } catch (ReaderException | APDUException e) {
            e.printStackTrace();
            stepInfo.setSuccess(false);
            stepInfo.setMessage("写卡失败: " + e.getMessage());
        }

        return stepInfo;
    }

    private void modifyPassword(WriteCardInfo writeCardMess4442) {
        String cardPass = writeCardMess4442.getCardPass();
        if (cardPass != null) {
            String[] split = cardPass.split("\\|");
            // The PIN is rewritten only when the two values differ; identical values, a single
            // value or a null value leave the card PIN as it is.
            if (split.length == 2 && !split[0].equals(split[1])) {
                updatePIN(split[1]);
            }
        }
    }

    private StepInfo updatePIN(String passHex) {
        StepInfo stepInfo = new StepInfo();
        try {
            // An SLE4442 PIN is three bytes, so copyOf cuts longer input to 3 bytes and pads
            // shorter input with zero bytes; the bytes go to offset 0 of the security memory.
            card.writeSecureBlock(0, 3, Arrays.copyOf(HexSupport.toBytesFromHex(passHex), 3));
            stepInfo.setSuccess(true);
            stepInfo.setMessage("修改密码成功");
            return stepInfo;
        } catch (APDUException | ReaderException e) {
            e.printStackTrace();
            stepInfo.setSuccess(false);
            stepInfo.setMessage("修改密码失败: " + e.getMessage());
            return stepInfo;
        }
    }

    private StepInfo getPINErrorCount() {
        StepInfo stepInfo = new StepInfo();
        // The remaining-attempts counter read from the card is compared against the per-card-type
        // limit from Constants; a value below that limit stops the flow before a PIN is presented.
        int count = card.MC_PAC_SLE4442();
        if (count < Constants.getMaxWrongTime(ICCardTypeEnum.C4442)) {
            stepInfo.setSuccess(false);
            stepInfo.setMessage("校验卡密错误次数过多");
        } else {
            stepInfo.setSuccess(true);
            stepInfo.setMessage("剩余卡密码错误次数：" + count);
        }
        return stepInfo;
    }

    /**
     * 步骤3：读卡
     */
    private StepInfo readData() {
        StepInfo stepInfo = new StepInfo();
        try {
            byte[] allBlock = readAllBlock();
            // A null result means one of the two halves returned no bytes; it gives the same "read
            // failed" message as an APDU error.
            if (allBlock != null) {
                Log.d(TAG, "数据长度 " + allBlock.length);
                Log.d(TAG, "数据：" + HexSupport.toHexFromBytes(allBlock));
                stepInfo.setSuccess(true);
                stepInfo.setMessage("读卡成功");
                stepInfo.setCardData(HexSupport.toHexFromBytes(allBlock));
                return stepInfo;
            }
            stepInfo.setSuccess(false);
            stepInfo.setMessage("读卡失败");
            return stepInfo;
        } catch (ReaderException e) {
            e.printStackTrace();
            stepInfo.setSuccess(false);
            stepInfo.setMessage("读卡失败：连接错误");
            return stepInfo;
        } catch (APDUException e) {
            // APDU errors fall through to the generic "read failed" result below, without the
            // connection-error wording.
            e.printStackTrace();
        }
        stepInfo.setSuccess(false);
        stepInfo.setMessage("读卡失败");
        return stepInfo;
    }

    /**
     * Synchronized on this instance, so two overlapping runs on the same object cannot interleave
     * the two half reads.
     */
    private synchronized byte[] readAllBlock() throws ReaderException, APDUException {
        byte[] mainZone = new byte[LogicCard.MAX_4442_MZ_LENGTH];

        byte[] firstHalf = new byte[128];
        byte[] secondHalf = new byte[128];

        // Read the 256-byte main memory in two 128-byte halves
        int firstCount = card.MC_Read_SLE4442(LogicCard.SLE4442_ZONE_TYPE_MZ, 0, 128, firstHalf);
        int secondCount = card.MC_Read_SLE4442(LogicCard.SLE4442_ZONE_TYPE_MZ, 128, 128, secondHalf);
        // Both reads must report a positive count; a short but non-zero count still copies the
        // full 128-byte buffers, which keep zeros past the bytes actually read.
        if (firstCount > 0 && secondCount > 0) {
            System.arraycopy(firstHalf, 0, mainZone, 0, firstHalf.length);
            System.arraycopy(secondHalf, 0, mainZone, 128, secondHalf.length);
            return mainZone;
        } else {
            return null;
        }
    }

    /**
     * Maps local steps to the shared Step names used in write records. GetReadCardInfo has no
     * mapping and yields null, but it only occurs in the read flow, which never records steps.
     */
    public String get4442StepStr(Step4442 step){
        String stepStr = null;
        switch (step){
            case INIT:
                stepStr = Step.INIT.toString();
                break;
            case ReadCard:
                stepStr = Step.SRD4442.toString();
                break;
            case GetWriteCard:
                stepStr = Step.CHECK4442_DATA.toString();
                break;
            case CheckPassword:
                stepStr = Step.CSC4442.toString();
                break;
            case WriteCard:
                stepStr = Step.SWR44442.toString();
                break;
            case SYN:
                stepStr = Step.SYN.toString();
                break;
        }
        return stepStr;
    }
}
