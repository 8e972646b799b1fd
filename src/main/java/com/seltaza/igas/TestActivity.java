/*
 * Test screen whose two button handlers, readCard and writeCard, each ask for coarse and fine
 * location permission. Once the helper reports success, they open a card-reading dialog for a C102
 * card through ReadCardUtil. Both handlers follow the same path and differ only in name.
 */
package com.seltaza.igas;

import android.os.Build;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.seltaza.igas.app.Constants;
import com.seltaza.igas.entity.WriteCardPageParams;
import com.seltaza.igas.iccard.CardUtil;
import com.seltaza.igas.iccard.Entity.ReadCardMessResult;
import com.seltaza.igas.iccard.Enums.ICCardTypeEnum;
import com.seltaza.igas.iccard.ReadCardUtil;
import com.seltaza.igas.iccard.cardReader.CardReaderImpl;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.PermissionUtil;
import com.seltaza.igas.utils.ToastUtil;

public class TestActivity extends MyBasePage {

    @BindView(R.id.result_tip_tv)
    TextView resultTipTv;

    @Override
    protected void getTagName() {
        TAG = TestActivity.class.getSimpleName();
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_aatest;
    }

    public void readCard(View view) {
        // The dialog opens only when the permission helper returns true; a false result shows at
        // most the toast below.
        if (requestLocationPermission()){
            showDialog();
        }else {
            // Runtime permissions exist only from API 23 (M), so older devices get no toast on a
            // false result.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                ToastUtil.show(TestActivity.this, R.string.enable_location_permission, Toast.LENGTH_LONG);
            }
        }
    }

    public void writeCard(View view) {
        if (requestLocationPermission()){
            //模拟写卡
            showDialog();
        }else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                ToastUtil.show(TestActivity.this, R.string.enable_location_permission, Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Asks with REQUEST_CODE_LOCATION (522), so any permission-result handler must match 522
     * rather than REQ_LOCATION_PERMISSION (21).
     */
    private boolean requestLocationPermission(){
        return PermissionUtil.requestPerssions(this, Constants.REQUEST_CODE_LOCATION, "android.permission.ACCESS_COARSE_LOCATION","android.permission.ACCESS_FINE_LOCATION");
    }

    @Override
    protected void leftBtnClicked() {

    }

    /**
     * pageParams, cardReader and readUtil are replaced on every showDialog call, so each tap works
     * with new objects.
     */
    WriteCardPageParams pageParams;
    private CardReaderImpl cardReader;
    private ReadCardUtil readUtil;

    private void showDialog() {
        pageParams = new WriteCardPageParams();
        pageParams.setIcCardType(ICCardTypeEnum.C102);
        //获取卡读取器
        cardReader = CardUtil.getCardReader(context, null);
        //创建弹窗
        readUtil = new ReadCardUtil();

        readUtil.setResultCallback(new ReadCardUtil.CardResultCallback() {
            @Override
            public void success(ReadCardMessResult result) {

            }
        });
        //显示弹窗
        readUtil.showDialog(this, cardReader, ICCardTypeEnum.C102,null );
    }
}
