/*
 * Posts the text typed into one field as feedback from the signed-in user. A blank entry is
 * refused with a tip before any request is made. On success the result lets FeedbackListActivity
 * reload its list.
 */
package com.seltaza.igas.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltaza.igas.R;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.KeyBoardUtils;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;

/**
 * 我要反馈: sends the typed text to the server and returns RESULT_OK.
 */
public class FeedbackActivity extends MyBasePage {

    @BindView(R.id.feedback_content_et)
    EditText contentEt;

    @Override
    protected void getTagName() {
        TAG = FeedbackActivity.class.getSimpleName();
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_feedback;
    }

    @Override
    protected String navTitle() {
        return getResources().getString(R.string.title_feedback);
    }

    @Override
    protected void leftBtnClicked() {
        // The keyboard is closed before finishing so that it does not stay up over the page
        // underneath.
        KeyBoardUtils.closeKeyboard(contentEt, this);
        UIUtils.finishPage(this);
    }

    @OnClick(R.id.feedback_submit_btn)
    void onSubmitClick(View v) {
        KeyBoardUtils.closeKeyboard(contentEt, this);
        // Trimmed first, so text made only of spaces counts as empty and is never sent.
        String content = contentEt.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            ToastUtil.show(this, R.string.feedback_empty_tip, Toast.LENGTH_SHORT);
            return;
        }
        APIHelper.getInstance().addFeedback(new ReqHandler<Result<String, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<String, Object> result) {
                ToastUtil.show(FeedbackActivity.this, R.string.feedback_success, Toast.LENGTH_SHORT);
                // The result is set before the page finishes, so the caller's onActivityResult
                // receives RESULT_OK.
                setResult(RESULT_OK);
                UIUtils.finishPage(FeedbackActivity.this);
            }

            @Override
            public void onFail(Result<String, Object> result) {
                // On failure the page stays open with the text kept, so the user can resend it.
                ToastUtil.showShort(FeedbackActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, ToolUtils.getUserId(), content);
    }
}
