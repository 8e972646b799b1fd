/*
 * Edits the user's personal signature, passed in as a UserInfoEntity under "userInfo", and saves
 * it through modifyUserNew. A counter shows the current length against 40. The top-bar confirm
 * button is disabled and greyed whenever the field is empty, both on first display and after each
 * edit. After a successful save, the trimmed text goes back to the caller under "nSignature" and
 * the page closes.
 */
package com.seltaza.igas.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.seltaza.igas.R;
import com.seltaza.igas.app.AppConfigs;
import com.seltaza.igas.greendao.entity.UserInfoEntity;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.KeyBoardUtils;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.UIUtils;

/**
 * 个性签名
 */

public class SignatureActivity extends MyBasePage {

    @BindView(R.id.u_signature_et)
    EditText signatureEt;
    @BindView(R.id.edit_length_tip_tv)
    TextView lengthTv;

    /**
     * Set by addRightBtn. Both initView and the text-change handler dereference it, so the button
     * must exist before either one runs.
     */
    private View rightView;
    private UserInfoEntity userInfoEntity;


    @Override
    protected void getTagName() {
        TAG = SignatureActivity.class.getSimpleName();
    }

    @Override
    protected void leftBtnClicked() {
        KeyBoardUtils.closeKeyboard(signatureEt, this);
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_signature;
    }

    @Override
    protected String navTitle() {
        return getResources().getString(R.string.lable_signature);
    }

    @Override
    public void initView() {
        super.initView();
        userInfoEntity = getIntent().getParcelableExtra("userInfo");
        int curLength = 0;
        if (userInfoEntity != null && !StringUtils.isEmpty(userInfoEntity.getSignature())) {
            curLength = userInfoEntity.getSignature().length();
            signatureEt.setText(userInfoEntity.getSignature());
            // The cursor goes to the end for text of up to 40 characters. A 55-character signature
            // puts it at 40.
            signatureEt.setSelection(curLength <= 40 ? curLength : 40);
        }
        // Counts characters, for example "12/40". The counter is not capped at 40 here.
        lengthTv.setText(curLength + "/40");
        // Mirrors onSignTextChange so the button state is correct before any edit.
        if (curLength == 0) {
            rightView.setEnabled(false);
            ((Button) rightView).setTextColor(getResources().getColor(R.color.text_lightwhite));
        } else {
            rightView.setEnabled(true);
            ((Button) rightView).setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    protected void addRightBtn() {
        // The confirm button starts enabled and white. initView then sets its real state from the
        // loaded text.
        rightView = mTopBar.addRightTextButton(getResources().getString(R.string.sure_btn), R.id
                .qmui_topbar_item_right_share);
        ((Button) rightView).setTextColor(getResources().getColor(R.color.white));
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateUserInfo();
            }
        });
    }

    /**
     * 修改用户的个性签名
     */
    private void updateUserInfo() {
        KeyBoardUtils.closeKeyboard(signatureEt, this);
        final String signStr = signatureEt.getText().toString();
        // Empty input is rejected before any request: the field is cleared and the user is
        // prompted.
        if (StringUtils.isEmpty(signStr)) {
            ToastUtil.showShort(this, "请输入签名");
            signatureEt.setText("");
            return;
        }
        // Requires userInfoEntity to be set. Its id, sex and name are sent unchanged beside the
        // new signature and the app merchant code.
        APIHelper.getInstance().modifyUserNew(new ReqHandler<Result<String, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<String, Object> result) {
                Intent intent = new Intent();
                // The server gets the text as typed, while the caller receives it trimmed.
                intent.putExtra("nSignature", signStr.trim());
                setResult(RESULT_OK, intent);
                UIUtils.finishPage(SignatureActivity.this);
            }

            @Override
            public void onFail(Result<String, Object> result) {
                ToastUtil.showShort(SignatureActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, userInfoEntity.getUserId(), userInfoEntity.getSex(), userInfoEntity.getUserName(),
                signStr, AppConfigs.MERCHANT_CODE, null);
    }

    //---------------------------------------------编辑个性签名---------------------------
    @OnTextChanged(value = R.id.u_signature_et, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onSignTextChange(Editable text) {
        // Recomputes the counter and the button state from the final text after every edit.
        int curLength = text.length();
        lengthTv.setText(curLength + "/40");
        if (curLength == 0) {
            rightView.setEnabled(false);
            ((Button) rightView).setTextColor(getResources().getColor(R.color.text_lightwhite));
        } else {
            rightView.setEnabled(true);
            ((Button) rightView).setTextColor(getResources().getColor(R.color.white));
        }
    }
}
