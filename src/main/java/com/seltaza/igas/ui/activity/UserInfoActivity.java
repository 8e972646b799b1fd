/*
 * Shows the stored user's profile and lets the signature be changed. initView reads the stored
 * user once into userInfoEntity and fills the head image and the name, gender and phone rows.
 * Tapping the signature row opens SignatureActivity with that same entity. onActivityResult writes
 * the returned signature into the entity, saves it and refreshes the row, so the signature flow
 * relies on initView having found a stored user.
 */
package com.seltaza.igas.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.enums.GenderEnum;
import com.seltaza.igas.greendao.entity.UserInfoEntity;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;

/**
 * 个人信息: the stored user; the signature row edits the signature (SignatureActivity).
 */
@Route(path = Constants.R_USER_USERINFO)
public class UserInfoActivity extends MyBasePage {

    @BindView(R.id.user_head_img)
    ImageView headImg;
    @BindView(R.id.user_name_tv)
    TextView nameTv;
    @BindView(R.id.user_gender_tv)
    TextView genderTv;
    @BindView(R.id.user_phone_tv)
    TextView phoneTv;
    @BindView(R.id.user_signature_value_tv)
    TextView signatureTv;

    private UserInfoEntity userInfoEntity;

    @Override
    protected void getTagName() {
        TAG = UserInfoActivity.class.getSimpleName();
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_user_info;
    }

    @Override
    protected String navTitle() {
        return getResources().getString(R.string.title_user_info);
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    public void initView() {
        userInfoEntity = ToolUtils.getUserInfo();
        // With no stored user, the rows keep whatever the layout shows and the entity stays null.
        if (userInfoEntity == null) {
            return;
        }
        ToolUtils.setViewImg(this, headImg, userInfoEntity.getImg(), R.mipmap.default_avater);
        nameTv.setText(getString(R.string.lable_user_name) + "：" + userInfoEntity.getUserName());
        // Each row is a label from resources, a full-width colon, then the value; the stored sex
        // code is mapped through GenderEnum.ofCode to its message.
        genderTv.setText(getString(R.string.lable_gender) + "：" + GenderEnum.ofCode(userInfoEntity.getSex()).getMsg());
        phoneTv.setText(getString(R.string.lable_phone) + "：" + userInfoEntity.getPhone());
        signatureTv.setText(userInfoEntity.getSignature());
    }

    @OnClick(R.id.user_signature_rl)
    void onSignatureClick(View v) {
        // The request code lets onActivityResult recognise this result; the entity travels under
        // the "userInfo" key.
        toActivity(new Intent(this, SignatureActivity.class).putExtra("userInfo", userInfoEntity), Constants.REQ_USER_SIGNATURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or data-less results leave the signature untouched; saving before refreshing
        // keeps the stored copy and the screen in step.
        if (requestCode == Constants.REQ_USER_SIGNATURE && resultCode == RESULT_OK && data != null) {
            userInfoEntity.setSignature(data.getStringExtra("nSignature"));
            ToolUtils.saveUserInfo(userInfoEntity);
            signatureTv.setText(userInfoEntity.getSignature());
        }
    }
}
