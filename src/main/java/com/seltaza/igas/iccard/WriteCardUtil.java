/*
 * Drives one card-write session with the same wiring as the read flow: showDialog links a card
 * reader, a card helper chosen by the page's card type, and a progress dialog, and Bluetooth
 * events then move from search to connect to a background write. The write data comes from the
 * WriteCardPageParams stored by showDialog, and new parameter objects are built on each
 * connection. Step results go back through cardStepCallBack, and a successful end step passes the
 * step's message string to the WriteCallback. Both showDialogErr overloads post to the UI thread,
 * so error callbacks can arrive on any thread, provided context is still an Activity.
 */
package com.seltaza.igas.iccard;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.seltaza.igas.R;
import com.seltaza.igas.app.MyApplication;
import com.seltaza.igas.entity.WriteCardPageParams;
import com.seltaza.igas.iccard.Entity.ReadCardParam;
import com.seltaza.igas.iccard.Entity.StepInfo;
import com.seltaza.igas.iccard.Entity.WriteCardParam;
import com.seltaza.igas.iccard.bluetooth.BluetoothSeacher;
import com.seltaza.igas.iccard.cardReader.CardReaderImpl;
import com.seltaza.igas.iccard.typeManager.CardHelper;
import com.seltaza.igas.iccard.view.ReadcardDialog;

public class WriteCardUtil {
    ReadcardDialog readcardDialog;
    CardReaderImpl cardReader;
    Context context;
    WriteCallback resultCallback ;
    CardHelper cardHelper ;
    WriteCardPageParams writeCardPageParams;
    /**
     * Cancel releases only the reader and keeps context and cardHelper set. Retry resets the
     * dialog to its reading state and restarts the search, which leads back through deviceFound
     * and deviceConnected to a new write.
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
     * Intermediate successful steps are ignored. Only the end step reports success, and it passes
     * the step message rather than a data object, then closes the dialog and releases the utility.
     * Any failed step shows its message in the dialog and waits for cancel or retry.
     */
    CardHelper.CardStepCallBack cardStepCallBack = new CardHelper.CardStepCallBack() {
        @Override
        public void stepComplete(StepInfo info) {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(info.isSuccess()){
                        if(info.isEndStep()){
                            if(resultCallback!=null){
                                resultCallback.success(info.getMessage());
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
            cardReader.connect(device);


        }

        @Override
        public void deviceConnected(BluetoothSocket btSocket) {
            // A null socket keeps any socket the reader already had, and the write still starts
            // after the pause.
            if (btSocket != null) {
                cardReader.setSocket(btSocket);
            }
            // The write runs on its own thread after a 500 ms pause. An interrupt only prints the
            // stack trace and does not cancel the write.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Both parameter objects are built from writeCardPageParams, which therefore
                    // must be set by showDialog first. The write parameter takes the transaction
                    // batch number, the app meter id and the company code. The accompanying read
                    // parameter leaves its first two arguments null and fills in the meter id, the
                    // factory code and the company code.
                    cardHelper.writeCard(cardStepCallBack,new WriteCardParam(writeCardPageParams.getTransactionBatchNum(),writeCardPageParams.getAppMeterId(),writeCardPageParams.getCompanyCode()),
                            new ReadCardParam(null,null,writeCardPageParams.getAppMeterId(),writeCardPageParams.getFactoryCode(),writeCardPageParams.getCompanyCode()));
                }
            }).start();
        }

        @Override
        public void connectFailed(String reason) {
            showDialogErr(reason);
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
     * Clearing context makes any later showDialogErr call fail on the Activity cast, so a released
     * instance must get a new showDialog before it is used again.
     */
    public void releaseUtil(){
        cardReader.release();
        context = null;
        cardHelper = null;
    }


    /**
     * If no callback is set, a successful write still closes the dialog and releases the reader,
     * but nothing is notified.
     */
    public void setResultCallback(WriteCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * The dialog is created before the reader's callback is replaced. All fields are in place
     * before show(), so a search event that arrives later finds them set.
     */
    public void showDialog(Context mContext, CardReaderImpl card_reader,WriteCardPageParams writeCardPageParams){
        this.writeCardPageParams = writeCardPageParams;
        this.context = mContext;
        readcardDialog = new ReadcardDialog(mContext,false,actionCallback);
        this.cardReader = card_reader;
        cardReader.setCallback(searchCallback);
        cardHelper = CardUtil.getCardHelper(writeCardPageParams.getIcCardType(),card_reader);
        
        readcardDialog.show();
    }

    /**
     * Posting to the UI thread lets Bluetooth and step callbacks on background threads update the
     * dialog, which needs context to be an Activity at the moment of the call.
     */
    private void showDialogErr(String str){
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                readcardDialog.showErrState(str);
            }
        });
    }
    private void showDialogErr(int resId){
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                readcardDialog.showErrState(MyApplication.getInstance().getString(resId));
            }
        });

    }

    public  interface WriteCallback {
        public void success(String message);
    }
}
