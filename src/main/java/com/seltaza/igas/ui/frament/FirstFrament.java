/*
 * initView sets up pull to refresh, a one-image placeholder banner and the paged service menu
 * built from MenuTypeEnum. onResume and every pull call loadServerData, which chains the
 * unwritten-order request into the message request, so the refresh indicator stops only after the
 * second reply. Menu taps for IC purchase and IoT charge go through toMeterPage, which settles on
 * one stored meter first; other taps and the fixed entries open by ARouter path. unWriteOrder
 * holds the last order fetched and is what the unwritten button hands to WriteCardActivity.
 */
package com.seltaza.igas.ui.frament;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.entity.WriteCardPageParams;
import com.seltaza.igas.enums.MenuTypeEnum;
import com.seltaza.igas.greendao.entity.MeterInfoEntity;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.activity.WriteCardActivity;
import com.seltaza.igas.ui.adapter.MeterListAdapter;
import com.seltaza.igas.ui.base.ESBaseFragment;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.view.IndicationDotList;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 首页：横幅、绑定表具/我的表具/个人信息入口、服务菜单（分页，带指示点）、消息（最新两条轮播）和公告入口。
 * 商城、推荐服务、便民服务没有服务端数据，保持隐藏；未写卡按钮只在服务端有未写卡的已支付IC卡订单时显示。
 * 下拉刷新重新加载未写卡订单和消息。
 */
public class FirstFrament extends ESBaseFragment {

    /**
     * Menu entries per ViewPager page, and also the weight sum of each page row.
     */
    private static final int MENU_PAGE_SIZE = 4;

    @BindView(R.id.home_refresh_slv)
    PullToRefreshScrollView pullToRefreshScrollView;
    @BindView(R.id.home_banner)
    Banner homeBanner;
    @BindView(R.id.home_menu_rl)
    RelativeLayout menuRl;
    @BindView(R.id.vPager)
    ViewPager vp;
    @BindView(R.id.index_indication_rl)
    RelativeLayout mDotListRl;
    @BindView(R.id.index_indication)
    IndicationDotList mDotList;
    @BindView(R.id.viewflipper)
    ViewFlipper viewFlipper;
    @BindView(R.id.order_notice_rl)
    RelativeLayout orderNoticeRl;
    @BindView(R.id.vf_one_rl)
    RelativeLayout orderMsgOneRl;
    @BindView(R.id.vf_one_tv)
    TextView msgOneTv;
    @BindView(R.id.time_one_tv)
    TextView timeOneTv;
    @BindView(R.id.vf_two_rl)
    RelativeLayout orderMsgTwoRl;
    @BindView(R.id.vf_two_tv)
    TextView msgTwoTv;
    @BindView(R.id.time_two_tv)
    TextView timeTwoTv;
    @BindView(R.id.igas_mall_rl)
    RelativeLayout mallRl;
    @BindView(R.id.igas_mall_banner)
    Banner mallBanner;
    @BindView(R.id.recommend_service_rl)
    RelativeLayout recommendServiceRl;
    @BindView(R.id.recommend_service_menu_ll)
    LinearLayout recommendServicLL;
    @BindView(R.id.convenient_service_rl)
    RelativeLayout convenientServiceRl;
    @BindView(R.id.convenient_service_gv)
    GridView convenientServiceGv;
    @BindView(R.id.unwrite_btn)
    Button unWriteBtn;
    /**
     * The order from the last successful reply; null there hides unWriteBtn.
     */
    private WriteCardPageParams unWriteOrder;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_home_first;
    }

    @Override
    public void initView() {
        super.initView();
        // Only a pull down from the top refreshes; the listener reloads the same data as onResume.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadServerData();
            }
        });
        homeBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // The banner's images are drawable resource ids, so path is cast to Integer.
                imageView.setImageResource((Integer) path);
            }
        });
        homeBanner.setImages(Collections.singletonList(R.drawable.home_banner_placeholder));
        homeBanner.start();
        initMenu();
    }

    /** The services as pages of MENU_PAGE_SIZE entries, one dot per page. */
    private void initMenu() {
        MenuTypeEnum[] menus = MenuTypeEnum.values();
        final List<View> pages = new ArrayList<View>();
        // Steps through the enum in chunks: 10 entries give pages of 4, 4 and 2, and three dots.
        for (int i = 0; i < menus.length; i += MENU_PAGE_SIZE) {
            LinearLayout page = new LinearLayout(context);
            // With weightSum fixed at MENU_PAGE_SIZE and weight 1 per item, every item is a
            // quarter wide, even on a short last page, whose leftover width stays empty.
            page.setWeightSum(MENU_PAGE_SIZE);
            for (int j = i; j < Math.min(i + MENU_PAGE_SIZE, menus.length); j++) {
                page.addView(menuItem(menus[j]), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            pages.add(page);
        }
        // The page views are built once. instantiateItem attaches the stored view and destroyItem
        // detaches it, so the same view can be attached again when the user swipes back.
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself, so identity is the test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mDotList.setCount(pages.size());
        // One page (up to four entries) or none hides the dots, since there is nothing to swipe
        // between.
        mDotListRl.setVisibility(pages.size() > 1 ? View.VISIBLE : View.GONE);
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mDotList.setCurrent(position);
            }
        });
    }

    private View menuItem(final MenuTypeEnum menu) {
        TextView item = new TextView(context);
        item.setGravity(Gravity.CENTER);
        item.setText(menu.getTitle());
        // Every entry uses the same icon above its title.
        item.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home_menu_icon, 0, 0);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // IC卡购气 and 物联网表充值 open their pages for one of the user's meters: the pages take an appMeterId
                if (menu == MenuTypeEnum.E_IC_BUY || menu == MenuTypeEnum.E_IOT_CHARGE) {
                    toMeterPage(menu);
                } else {
                    ToolUtils.goActivityByPath(context, menu.getPath(), "0", null);
                }
            }
        });
        return item;
    }

    /** One stored meter of the menu's types opens the page, several are picked from a list, none asks to bind one. */
    private void toMeterPage(final MenuTypeEnum menu) {
        final List<MeterInfoEntity> meters = ToolUtils.getMeterInfos(menu);
        if (meters.isEmpty()) {
            // With no meter, the option dialog's confirm opens the meter query page and carries
            // the menu type under EXTRA_KEY_MENU_TYPE.
            ToolUtils.showOptionDialog(context, ToolUtils.getMeterStr(menu), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build(Constants.R_GAS_QUERY_METER)
                            .withSerializable(Constants.EXTRA_KEY_MENU_TYPE, menu).navigation(context);
                }
            });
        } else if (meters.size() == 1) {
            toMeterPage(menu, meters.get(0));
        } else {
            new AlertDialog.Builder(context).setTitle(R.string.bind_list_title)
                    .setAdapter(new MeterListAdapter(context, meters), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            toMeterPage(menu, meters.get(which));
                        }
                    }).show();
        }
    }

    private void toMeterPage(MenuTypeEnum menu, MeterInfoEntity meter) {
        // The target page receives only the meter's appMeterId, under EXTRA_KEY_APP_METER_ID.
        ARouter.getInstance().build(menu.getPath()).withString(Constants.EXTRA_KEY_APP_METER_ID, meter.getAppMeterId()).navigation(context);
    }

    @OnClick(R.id.order_notice_rl)
    void onMsgListRlClick(View view) {
        ARouter.getInstance().build(Constants.R_COMMON_MESSAGE_LIST).navigation(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the tab, so a change made on another page shows without a pull.
        loadServerData();
    }

    /**
     * Shows unWriteBtn while the server holds a paid IC purchase of the user's not yet on the card, then the
     * messages; a pull to refresh ends when both have come back.
     */
    private void loadServerData() {
        // The message request starts from onDone, so it follows the order request whether that
        // succeeded or failed.
        APIHelper.getInstance().getUnWriteOrder(new ReqHandler<Result<WriteCardPageParams, Object>>() {
            public void onStart() {
            }

            public void onSuccess(Result<WriteCardPageParams, Object> result) {
                unWriteOrder = result.getResult();
                // The reply can arrive after onDestroyView has unbound the button; the null check
                // skips the update then.
                if (unWriteBtn != null) {
                    unWriteBtn.setVisibility(unWriteOrder == null ? View.GONE : View.VISIBLE);
                }
            }

            // A failure leaves unWriteOrder and the button as they were.
            public void onFail(Result<WriteCardPageParams, Object> result) {
            }

            public void onDone() {
                queryMessages();
            }
        }, ToolUtils.getUserId());
    }

    /** The user's two newest messages (the server lists them newest first) flip in viewFlipper; none hides it. */
    private void queryMessages() {
        APIHelper.getInstance().queryMessageList(new ReqHandler<Result<List<JSONObject>, Object>>() {
            public void onStart() {
            }

            public void onSuccess(Result<List<JSONObject>, Object> result) {
                // A null result counts as no messages, which hides the flipper below.
                List<JSONObject> messages = result.getResult() == null ? new ArrayList<JSONObject>() : result.getResult();
                // The views are null once unbound, so a late reply does nothing.
                if (viewFlipper == null) {
                    return;
                }
                TextView[][] rows = {{msgOneTv, timeOneTv}, {msgTwoTv, timeTwoTv}};
                // Row i gets message i: five messages fill both rows, one fills only the first.
                for (int i = 0; i < Math.min(rows.length, messages.size()); i++) {
                    rows[i][0].setText(messages.get(i).getString("title"));
                    rows[i][1].setText(messages.get(i).getString("createTime"));
                }
                viewFlipper.setVisibility(messages.isEmpty() ? View.GONE : View.VISIBLE);
                // Resets to the first row on every reload, so the newest message shows first.
                viewFlipper.setDisplayedChild(0);
                // Flipping needs two filled rows to alternate; with one, stopFlipping keeps the
                // first row in place.
                if (messages.size() > 1) {
                    viewFlipper.startFlipping();
                } else {
                    viewFlipper.stopFlipping();
                }
            }

            public void onFail(Result<List<JSONObject>, Object> result) {
            }

            // onDone runs after success and failure alike, so a pull always ends here, once both
            // requests are back.
            public void onDone() {
                if (pullToRefreshScrollView != null) {
                    pullToRefreshScrollView.onRefreshComplete();
                }
            }
        }, ToolUtils.getUserId());
    }

    @OnClick(R.id.unwrite_btn)
    void unWriteClick() {
        // The order from the latest reply travels as the "write_page_info" extra.
        toActivity(new Intent(context, WriteCardActivity.class).putExtra("write_page_info", unWriteOrder));
    }

    @OnClick(R.id.notice_rl)
    void onNoticeRlClick(View view) {
        ARouter.getInstance().build(Constants.R_COMMON_NOTICE_LIST).navigation(context);
    }

    @OnClick(R.id.userbond_img)
    void bindAccount() {
        // Opens the meter query page without a menu type, unlike the no-meter path in toMeterPage.
        ARouter.getInstance().build(Constants.R_GAS_QUERY_METER).navigation(context);
    }

    @OnClick(R.id.usernamager_img)
    void meterManage() {
        ARouter.getInstance().build(Constants.R_GAS_METER_MANAGER).navigation(context);
    }

    @OnClick(R.id.userinfo_img)
    void userInfoClick() {
        ARouter.getInstance().build(Constants.R_USER_USERINFO).navigation(context);
    }
}
