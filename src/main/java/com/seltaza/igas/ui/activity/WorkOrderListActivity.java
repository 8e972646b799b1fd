/*
 * Shows work orders on two swipeable pages, each a WorkOrderFragment created with one of the two
 * state codes, with two labels above the pager that act as tabs. Tapping a label styles it as
 * selected and moves the pager there. Swiping the pager refreshes the newly shown fragment and
 * calls the matching label handler, so the label and the page stay in step. The top bar's right
 * button opens WorkOrderApplyActivity with a request code when meter records exist for
 * E_SERVICE_DECLARE, and otherwise shows a dialog that leads to the meter query route. A RESULT_OK
 * reply refreshes the visible page. initView must run first, because it builds the fragment list
 * that every later step reads.
 */
package com.seltaza.igas.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.seltaza.igas.R;
import com.seltaza.igas.enums.MenuTypeEnum;
import com.seltaza.igas.greendao.entity.MeterInfoEntity;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.ui.frament.WorkOrderFragment;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.util.Log;

/**
 * 工单列表
 */
@Route(path = "/workorder/work-order-new")
public class WorkOrderListActivity extends MyBasePage {
    /**
     * Label that stands for page 0; dayUseClick selects it.
     */
    @BindView(R.id.gas_use_day_use_tv)
    TextView dayUseTv;
    @BindView(R.id.gas_use_month_tv)
    TextView monthUseTv;
    @BindView(R.id.month_use_bg_view)
    View montnBgV;
    @BindView(R.id.day_use_bg_view)
    View dayBgV;
    /**
     * Pager with two pages; position 0 pairs with dayUseTv and position 1 with monthUseTv.
     */
    @BindView(R.id.gasViewpager)
    ViewPager viewPager;
    /**
     * Fragment manager that the pager adapter is built on; it must be set before showData runs.
     */
    private FragmentManager fm;

    /**
     * Index equals pager position. Entries are replaced in instantiateItem, so they can differ
     * from the instances created in showData.
     */
    private ArrayList<WorkOrderFragment> workOrderFragments;
    /**
     * Request code sent with the apply screen and matched in onActivityResult.
     */
    private final static int WORK_ORDER_APPLY = 11;

    /**
     * State codes given to WorkOrderFragment.newInstance, in page order: WORK_ORDER_STATE_DOING is
     * page 0 and WORK_ORDER_STATE_COMPLETE is page 1.
     */
    private final static String WORK_ORDER_STATE_DOING = "0";
    private final static String WORK_ORDER_STATE_COMPLETE = "1";

    @Override
    protected void getTagName() {
        TAG = WorkOrderListActivity.class.getSimpleName();
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_word_order_list;
    }

    @Override
    protected String navTitle() {
        return getResources().getString(R.string.word_order_list);
    }

    @Override
    public void initView() {
        super.initView();
        // Set before showData, which passes fm to the adapter.
        fm = getSupportFragmentManager();
        showData();
    }

    private void showData() {
        workOrderFragments = new ArrayList<>();
        workOrderFragments.add(WorkOrderFragment.newInstance(WORK_ORDER_STATE_DOING));
        workOrderFragments.add(WorkOrderFragment.newInstance(WORK_ORDER_STATE_COMPLETE));
        // getItem hands back the stored instances rather than new ones. After recreation the pager
        // shows the restored fragments instead, so instantiateItem puts the one shown into the
        // list: the list entries are the fragments refreshData() is called on.
        viewPager.setAdapter(new FragmentStatePagerAdapter(fm) {
            @Override
            public int getCount() {
                return workOrderFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return workOrderFragments.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                WorkOrderFragment fragment = (WorkOrderFragment) super.instantiateItem(container, position);
                workOrderFragments.set(position, fragment);
                return fragment;
            }
        });
        // This runs before the page-change listener is added, so showing page 0 at start triggers
        // no refresh or label callback.
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The tab shown again reloads its list, which may have changed while it was hidden.
                workOrderFragments.get(position).refreshData();
                // Position 0 picks the day label and any other position picks the month label.
                // This is enough because getCount is 2. dayUseClick then sets the current item to
                // the page already shown, which ViewPager ignores, so onPageSelected does not fire
                // again.
                if (position == 0) {
                    dayUseClick(null);
                } else {
                    monthClick(null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
    }

    /**
     * A selected label uses the theme colour at 18 and an unselected one light grey at 14;
     * setTextSize with one argument reads these as sp.
     */
    private void setLableChecked(TextView view) {
        view.setTextColor(getResources().getColor(R.color.app_color_theme));
        view.setTextSize(18);
    }

    private void setLableUnCheck(TextView view) {
        view.setTextColor(getResources().getColor(R.color.text_lightgray));
        view.setTextSize(14);
    }

    /**
     * The view argument is not used, which is why onPageSelected can pass null. Example: tapping
     * this label while page 1 is shown moves the pager to 0. onPageSelected(0) then refreshes
     * fragment 0 and calls this method again, where setCurrentItem(0) does nothing.
     */
    @OnClick(R.id.gas_use_day_use_tv)
    void dayUseClick(View view) {
        setLableChecked(dayUseTv);
        setLableUnCheck(monthUseTv);
        dayBgV.setVisibility(View.VISIBLE);
        montnBgV.setVisibility(View.GONE);
        viewPager.setCurrentItem(0);
    }

    @OnClick(R.id.gas_use_month_tv)
    void monthClick(View view) {
        // Mirrors dayUseClick for page 1.
        setLableChecked(monthUseTv);
        setLableUnCheck(dayUseTv);
        dayBgV.setVisibility(View.GONE);
        montnBgV.setVisibility(View.VISIBLE);
        viewPager.setCurrentItem(1);
    }

    @Override
    protected void addRightBtn() {
        // Adds a text button to the top bar under the id qmui_topbar_item_right_share; its text is
        // then coloured white.
        View itemView = mTopBar.addRightTextButton(
                getResources().getString(R.string.word_order_upload), R.id.qmui_topbar_item_right_share);
        ((Button) itemView).setTextColor(getResources().getColor(R.color.white));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The apply screen opens only if at least one meter record exists for
                // E_SERVICE_DECLARE; a null or empty list leads to the dialog instead.
                List<MeterInfoEntity> infos = ToolUtils.getMeterInfos(MenuTypeEnum.E_SERVICE_DECLARE);
                if(infos != null && infos.size() > 0) {
                    Intent intent = new Intent(WorkOrderListActivity.this, WorkOrderApplyActivity.class);
                    // Passes WORK_ORDER_APPLY, the code that onActivityResult checks before
                    // refreshing.
                    toActivity(intent, WORK_ORDER_APPLY);
                }else{
                    ToolUtils.showOptionDialog(context, ToolUtils.getMeterStr(MenuTypeEnum.E_SERVICE_DECLARE), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener given to the dialog routes to /gas/query-meter with the
                            // same menu type under the key menuType.
                            ARouter.getInstance()
                                    .build("/gas/query-meter")
                                    .withSerializable("menuType", MenuTypeEnum.E_SERVICE_DECLARE)
                                    .navigation();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The superclass handles the result first; this class only reacts to the apply request
        // when it returns RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult", "aaaaaaaaaaaaaaaaaaaaaa");
        // Only the page on screen is refreshed; the other tab reloads when it is shown again
        // (onPageSelected). This relies on initView having built workOrderFragments.
        if ((requestCode == WORK_ORDER_APPLY) && (resultCode == Activity.RESULT_OK)) {
            workOrderFragments.get(viewPager.getCurrentItem()).refreshData();
            Log.e("onActivityResult", "bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");
        }
    }
}
