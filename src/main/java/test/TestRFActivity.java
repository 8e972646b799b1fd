/*
 * A test page for RF cards. initData gets a card reader from CardUtil, and each click on the read
 * button builds a ReadCardUtil. That helper shows a read dialog using the reader, the CM1RFID card
 * type and a parameter of five empty strings. On success the callback only writes a log line.
 */
package test;

import android.view.View;

import butterknife.OnClick;

import com.seltaza.igas.R;
import com.seltaza.igas.iccard.CardUtil;
import com.seltaza.igas.iccard.Entity.ReadCardMessResult;
import com.seltaza.igas.iccard.Entity.ReadCardParam;
import com.seltaza.igas.iccard.Enums.ICCardTypeEnum;
import com.seltaza.igas.iccard.ReadCardUtil;
import com.seltaza.igas.iccard.cardReader.CardReaderImpl;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.LogUtil;
import com.seltaza.igas.utils.UIUtils;

public class TestRFActivity extends MyBasePage {
    private ReadCardUtil readUtil;
    private CardReaderImpl cardReader;

    @Override
    protected void getTagName() {
        // Sets the shared TAG from the base class to this class's simple name.
        TAG = TestRFActivity.class.getSimpleName();
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_test_rf;
    }

    @Override
    public void initData() {
        // showDialog passes this reader on, so it relies on initData having run before the button
        // is clicked.
        cardReader = CardUtil.getCardReader(context, null);


    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    protected String navTitle() {
        return "射频卡测试";
    }

    @OnClick(R.id.rf_read_btn)
    void onReadRFClick(View view) {
        showDialog();
    }

    private void showDialog() {
        // A new helper is made on each click, which replaces the previous one along with its
        // callback.
        readUtil = new ReadCardUtil();
        ReadCardParam readCardParam = new ReadCardParam("", "", "", "", "");

        // Only success is handled here.
        readUtil.setResultCallback(new ReadCardUtil.CardResultCallback() {
            @Override
            public void success(ReadCardMessResult data) {
                LogUtil.e("rf","==============rf ==== success ===");
            }
        });
        readUtil.showDialog(TestRFActivity.this, cardReader, ICCardTypeEnum.CM1RFID, readCardParam);
    }
}
