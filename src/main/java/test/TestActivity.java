/*
 * A demo page on top of MyBasePage that supplies the layout, the navigation title and a left
 * button that finishes the page. initView styles the slanted text view, and initData shows a
 * loading dialog that is closed five seconds later. A Handler can step the round progress bar
 * forward by one every 100 ms until it reaches 100. The view fields are filled in by
 * TestActivity_ViewBinding, so they must not be made private.
 */
package test;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.UIUtils;
import com.haozhang.lib.SlantedTextView;
import com.nortalor.progressbarwidthnumber.HorizontalProgressBarWithNumber;
import com.nortalor.progressbarwidthnumber.RoundProgressBarWidthNumber;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends MyBasePage {

    public static final String TIMEPICKER_TAG = "timepicker";
    public static final String DATEPICKER_TAG = "datepicker";

    @BindView(R.id.slv_left_bt_tri)
    SlantedTextView slantedTextView;

    @BindView(R.id.horizontalProgressBarWithNumber)
    HorizontalProgressBarWithNumber horizontalProgressBarWithNumber;

    @BindView(R.id.roundProgressBarWithNumber)
    RoundProgressBarWidthNumber roundProgressBarWidthNumber;

    private static final int MSG_PROGRESS_UPDATE = 0x110;

    /**
     * Each MSG_PROGRESS_UPDATE message advances the bar by one and, below 100, queues the next
     * one, so the message loop drives the animation.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int progress = roundProgressBarWidthNumber.getProgress();
            // Pre-increment lets the check below see the new value; from 99 the bar is set to 100
            // and the loop stops.
            roundProgressBarWidthNumber.setProgress(++progress);

            if (progress >= 100) {
                // Removes any queued duplicates so that no further step runs once the bar is full.
                mHandler.removeMessages(MSG_PROGRESS_UPDATE);
                return;
            }
            // At 100 ms per step, going from 0 to 100 takes about ten seconds.
            mHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, 100);
        }
    };

    @Override
    protected String navTitle() {
        return "易联云燃气宝";
    }

    private TestAdapter testAdapter;

    @BindView(R.id.myBtn)
    Button button;

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected void getTagName() {

    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_test;
    }

    @Override
    public void initData() {
        showLoadingDialog(getResources().getString(R.string.loading));
        //5秒钟之后关闭等待框
        runThread(TAG + "initData", new Runnable() {
            @Override
            public void run() {
                UIUtils.delay(new Runnable() {
                    @Override
                    public void run() {
                        closeLoadingDialog();
                    }
                }, 5000);
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        slantedTextView.setText("我们不一样").setTextColor(Color.WHITE).setSlantedBackgroundColor(Color.RED)
                .setTextSize(18).setSlantedLength(100).setMode(6);
    }

    @Override
    public void initEvent() {

    }

    /**
     * Builds three separate Demo1 objects that hold identical values and returns them in insertion
     * order.
     */
    public List<Demo1> data() {

        List<Demo1> date = new ArrayList<Demo1>();

        Demo1 demo1 = new Demo1();
        demo1.setAge("12岁");
        demo1.setName("张三");
        demo1.setSex("男");

        Demo1 demo2 = new Demo1();
        demo2.setAge("12岁");
        demo2.setName("张三");
        demo2.setSex("男");

        Demo1 demo3 = new Demo1();
        demo3.setAge("12岁");
        demo3.setName("张三");
        demo3.setSex("男");

        date.add(demo1);
        date.add(demo2);
        date.add(demo3);

        return date;
    }

    /**
     * Bound to myBtn through the binding class; clicks reach this method but it does nothing.
     */
    @OnClick({R.id.myBtn})
    public void onClick(View view) {
    }


}
