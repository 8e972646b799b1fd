/*
 * Shows the progress of a card read or write, switching between a start prompt, a spinning reading
 * state and an error state with a retry button. show resets the view and fires
 * ActionCallback.retryClick at once, so the callback starts the first attempt. The caller then
 * moves between states with showReadingState and showErrState. The retry button stays disabled
 * until an error enables it, and the cancel view appears only in the error state. Clicks reach
 * cancelClick and retry through ButterKnife's @OnClick bindings.
 */
package com.seltaza.igas.iccard.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltaza.igas.R;
import com.seltaza.igas.app.MyApplication;
import com.seltaza.igas.utils.PxUtils;

public class ReadcardDialog {

    @BindView(R.id.card_read_cancel_v)
    View cancelView;
    @BindView(R.id.card_read_msg_tv)
    TextView msgTv;
    @BindView(R.id.card_read_retry_progress_iv)
    ImageView progressIv;
    @BindView(R.id.card_read_retry_btn)
    Button retyrBtn;
    private String startBtnText;

    private boolean isRead = true;

    Animation readingAni;

    AnimationDrawable statusAni;

    @OnClick(R.id.card_read_cancel_v)
    void cancelClick() {
        // Dismisses first, then reports cancelClick.
        dialog.dismiss();
        if (actionCallback != null) {
            actionCallback.cancelClick();
        }
    }

    @OnClick(R.id.card_read_retry_btn)
    void retry() {
        // Changes no view itself; the view moves to the reading state only when showReadingState
        // is called.
        if (actionCallback != null) {
            actionCallback.retryClick();
        }
    }

    Dialog dialog;

    ActionCallback actionCallback;
    private String readingStr;

    public ReadcardDialog(Context context, boolean isRead, ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
        dialog = new Dialog(context, R.style.dialog_style);
        dialog.setContentView(R.layout.dialog_readcard);
        // Back key and outside touches do not close it, so the user leaves through the cancel
        // view, which only the error state shows.
        dialog.setCancelable(false);
        this.isRead = isRead;
        // Chooses the reading or writing string once, and showReadingState reuses it on every
        // attempt.
        readingStr = context.getString(this.isRead ? R.string.reading_card : R.string.writing_card);
        initView();
    }

    private void initView() {
        ButterKnife.bind(this, dialog);

    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Window size is set after show. The width is 90% of the screen width, truncated: for example
     * 1080 px gives 972 px. The height wraps the content.
     */
    public void show() {
        dialog.show();
        preOperateView();
        int screenWidth = PxUtils.getScreenWidth(MyApplication.getInstance());
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (screenWidth * 0.9);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * 显示正在读卡状态
     */

    public void showReadingState() {
        cancelView.setVisibility(View.GONE);
        startProgress();
        showMsg(readingStr);
    }

    /**
     * Shows the cancel view and errMsg in red, then stopProgress swaps the spinner for an enabled
     * retry button.
     */
    public void showErrState(String errMsg) {
        cancelView.setVisibility(View.VISIBLE);
        msgTv.setText(errMsg);
        msgTv.setTextColor(dialog.getContext().getResources().getColor(R.color.lable_red));
        stopProgress();
    }


    /***
     * 显示初始提示语，并通知回调开始操作
     */

    private void preOperateView() {
        cancelView.setVisibility(View.GONE);
        progressIv.setVisibility(View.GONE);
        // The start text is set but the button stays disabled, so it cannot be pressed before the
        // first failure.
        startBtnText = isRead ? "开始读卡" : "开始写卡";
        retyrBtn.setText(startBtnText);
        retyrBtn.setEnabled(false);
        retyrBtn.setVisibility(View.VISIBLE);
        msgTv.setVisibility(View.VISIBLE);
        msgTv.setText("请打开手机蓝牙并将卡片芯片朝上插入充值宝中");
        // Starts the first attempt as soon as the dialog is shown.
        if (actionCallback != null) {
            actionCallback.retryClick();
        }

    }

    private void startProgress() {
        progressIv.setVisibility(View.VISIBLE);
        retyrBtn.setVisibility(View.GONE);
        msgTv.setVisibility(View.VISIBLE);
        // The animation is loaded once and reused on later attempts. The linear interpolator keeps
        // the rotation speed constant.
        if (readingAni == null) {
            readingAni = AnimationUtils.loadAnimation(dialog.getContext(), R.anim.readcard_progress_rotate);
            //设置动画的加速方式
            readingAni.setInterpolator(new LinearInterpolator());

        }
        progressIv.startAnimation(readingAni);
    }

    private void stopProgress() {
        progressIv.setVisibility(View.GONE);
        retyrBtn.setText("重试");
        retyrBtn.setVisibility(View.VISIBLE);
        retyrBtn.setEnabled(true);
        msgTv.setVisibility(View.VISIBLE);
        // Clearing the animation stops the rotation on the now hidden image.
        progressIv.clearAnimation();
    }

    private void showMsg(String msg) {
        msgTv.setText(msg);
        // Resets the text to the normal color, replacing the red left by an earlier error.
        msgTv.setTextColor(dialog.getContext().getResources().getColor(R.color.text_black_2));
    }

    public interface ActionCallback {
        void retryClick();

        void cancelClick();
    }

}
