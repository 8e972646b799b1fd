/*
 * Drives one card-read session: showDialog wires a card reader, a card helper and a progress
 * dialog together, then Bluetooth search events flow through searchCallback into the reader, and
 * step results flow back through cardStepCallBack. The path is device found, then connect, then
 * socket connected, then a background read, then step callbacks until an end step or a failure.
 * The context, reader, helper and dialog are shared fields set only by showDialog, so showDialog
 * must run before any callback fires. A successful final step hands a ReadCardMessResult to the
 * registered callback, closes the dialog and releases the reader.
 */
package com.seltaza.igas.iccard;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.seltaza.igas.R;
import com.seltaza.igas.app.MyApplication;
import com.seltaza.igas.iccard.Entity.ReadCardMessResult;
import com.seltaza.igas.iccard.Entity.ReadCardParam;
import com.seltaza.igas.iccard.Entity.StepInfo;
import com.seltaza.igas.iccard.Enums.ICCardTypeEnum;
import com.seltaza.igas.iccard.bluetooth.BluetoothSeacher;
import com.seltaza.igas.iccard.cardReader.CardReaderImpl;
import com.seltaza.igas.iccard.typeManager.CardHelper;
import com.seltaza.igas.iccard.view.ReadcardDialog;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.LogUtil;

public class ReadCardUtil {

    ReadcardDialog readcardDialog;
    CardReaderImpl cardReader;
    Context context;
    CardResultCallback resultCallback ;
    CardHelper cardHelper ;
    ReadCardParam readCardParam;
    /**
     * Cancel only releases the reader and leaves context and cardHelper set, unlike releaseUtil.
     * Retry switches the dialog back to its reading state and restarts the search, so the whole
     * search, connect and read path runs again.
     */
    ReadcardDialog.ActionCallback  actionCallback = new ReadcardDialog.ActionCallback() {
        @Override
        public void cancelClick() {
            cardReader.release();
        }

        @Override
        public void retryClick() {
            readcardDialog.showReadingState();
            cardReader.startSearch();
        }
    };
    /**
     * Step results are posted to the UI thread before they touch the dialog, which requires
     * context to be an Activity. Successful steps that are not the end step change nothing. The
     * end step casts its info to ReadCardMessResult, so the helper must supply that type there. A
     * failed step shows its message and keeps the dialog open for a retry.
     */
    CardHelper.CardStepCallBack cardStepCallBack = new CardHelper.CardStepCallBack() {
        @Override
        public void stepComplete(StepInfo info) {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.e("aaaa","  cardStepCallBack   stepComplete");
                    if(info.isSuccess()){
                        if(info.isEndStep()){
                            if(resultCallback!=null){
                                resultCallback.success((ReadCardMessResult) info.getInfo());
                            }
                            readcardDialog.dismiss();
                            releaseUtil();
                        }
                    }else{
                        showDialogErr(info.getMessage());
                    }
                }
            });

        }
    };

    BluetoothSeacher.BluetoothUtilCallBack searchCallback = new BluetoothSeacher.BluetoothUtilCallBack() {
        @Override
        public void btNotSupport() {
            showDialogErr(R.string.bluetooth_not_support);
        }

        @Override
        public void btNotEnable() {
            showDialogErr(R.string.bt_not_enable);
        }

        @Override
        public void btSearchTimeOut() {
            showDialogErr(R.string.search_time_out);
        }

        @Override
        public void bleNotSupport() {
            showDialogErr(R.string.ble_not_support);
        }

        @Override
        public void deviceFound(BluetoothDevice device) {
            LogUtil.e("aaaa","================== ReadCardUtil == searchCallback == deviceFound ==============");
            cardReader.connect(device);
        }

        @Override
        public void deviceConnected(BluetoothSocket btSocket) {
            // A null socket leaves whatever socket the reader already holds in place, and the read
            // still starts.
            if (btSocket != null) {
                cardReader.setSocket(btSocket);
            }
            LogUtil.e("aaaa","================== ReadCardUtil == searchCallback == deviceConnected ==============");
            // The read runs on a new thread after a 500 ms pause, so this callback returns at
            // once. An interrupt during the pause only prints the stack trace, and the read still
            // goes ahead.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    cardHelper.readCard(cardStepCallBack,readCardParam);
                }
            }).start();
        }

        @Override
        public void connectFailed(String msg) {
            ((MyBasePage)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDialogErr(msg);
                }
            });


        }

        @Override
        public void btPermissionDenied() {

        }

        @Override
        public void btClose() {
            showDialogErr(context.getString(R.string.bt_close));
        }
    };

    /**
     * This clears context and cardHelper, so showDialog has to be called again before the same
     * instance can read another card.
     */
    public void releaseUtil(){
        cardReader.release();
        context = null;
        cardHelper = null;
    }


    /**
     * Set this before the read ends; if it is null, the end step still closes the dialog but
     * delivers no result.
     */
    public void setResultCallback(CardResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * The reader's search callback is replaced here, so whichever utility most recently called
     * showDialog receives that reader's Bluetooth events.
     */
    public void showDialog(Context mContext, CardReaderImpl card_reader, ICCardTypeEnum iccType, ReadCardParam params){
        this.readCardParam = params;
        this.context = mContext;
        this.cardReader = card_reader;
        cardReader.setCallback(searchCallback);
        cardHelper = CardUtil.getCardHelper(iccType,card_reader);
        readcardDialog = new ReadcardDialog(mContext,true,actionCallback);
        readcardDialog.show();
    }

    private void showDialogErr(String str){
        readcardDialog.showErrState(str);
    }
    private void showDialogErr(int resId){
        readcardDialog.showErrState(MyApplication.getInstance().getString(resId));
    }

    public  interface CardResultCallback{
        public void success(ReadCardMessResult messResult);
    }
}
