package com.seltaza.igas.iccard.nfc;

import com.seltaza.igas.iccard.Entity.StepInfo;

/** Called on the card's worker thread. */
public interface NFCReadCallBack {
    void onStepComplete(StepInfo info);

    void onSuccess(Object info);
}
