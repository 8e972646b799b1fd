/*
 * Shows the meter list by placing MeterDetailsFragmentBind in the page's container, and adds a
 * top-bar text button that routes to the meter query page for binding another meter. The back
 * button finishes the page through UIUtils.
 */
package com.seltaza.igas.ui.activity;

import android.view.View;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.ui.frament.MeterDetailsFragmentBind;
import com.seltaza.igas.utils.UIUtils;

/** My meters: the stored meters, a tapped one opening its purchase page; the top bar's button binds another. */
@Route(path = Constants.R_GAS_METER_MANAGER)
public class MeterManageActivity extends MyBasePage {

    @Override
    protected void getTagName() {
        TAG = MeterManageActivity.class.getSimpleName();
    }

    @Override
    protected void addRightBtn() {
        // The item id passed here is an existing top-bar id from the library, reused to identify
        // this text button.
        Button button = mTopBar.addRightTextButton(getString(R.string.bind_add_meter), R.id.qmui_topbar_item_right_share);
        button.setTextColor(getResources().getColor(R.color.white));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build(Constants.R_GAS_QUERY_METER).navigation(MeterManageActivity.this);
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        // replace rather than add, so if the container already holds a fragment it is swapped out
        // instead of a second list being stacked on it; the argument is true for this page.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.meter_manage_fl, MeterDetailsFragmentBind.newInstance(true)).commit();
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_meter_manage;
    }

    @Override
    protected String navTitle() {
        return getString(R.string.bind_meter_manage_title);
    }
}
