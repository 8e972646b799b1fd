package com.seltaza.igas.ui.frament;

import android.content.Context;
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
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.entity.WriteCardPageParams;
import com.seltaza.igas.enums.MenuTypeEnum;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.activity.WriteCardActivity;
import com.seltaza.igas.ui.base.ESBaseFragment;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.view.IndicationDotList;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 首页：横幅、绑定表具/我的表具/个人信息入口、服务菜单（分页，带指示点）、消息和公告入口。
 * 商城、推荐服务、便民服务没有服务端数据，保持隐藏；未写卡按钮只在服务端有未写卡的已支付IC卡订单时显示。
 */
public class FirstFrament extends ESBaseFragment {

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
    private WriteCardPageParams unWriteOrder;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_home_first;
    }

    @Override
    public void initView() {
        super.initView();
        // Nothing on this tab comes from the server yet, so there is nothing to pull for.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        homeBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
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
        for (int i = 0; i < menus.length; i += MENU_PAGE_SIZE) {
            LinearLayout page = new LinearLayout(context);
            page.setWeightSum(MENU_PAGE_SIZE);
            for (int j = i; j < Math.min(i + MENU_PAGE_SIZE, menus.length); j++) {
                page.addView(menuItem(menus[j]), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            pages.add(page);
        }
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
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
        item.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home_menu_icon, 0, 0);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolUtils.goActivityByPath(context, menu.getPath(), "0", null);
            }
        });
        return item;
    }

    @OnClick(R.id.order_notice_rl)
    void onMsgListRlClick(View view) {
        ARouter.getInstance().build(Constants.R_COMMON_MESSAGE_LIST).navigation(context);
    }

    /** Shows unWriteBtn while the server holds a paid IC purchase of the user's not yet on the card. */
    @Override
    public void onResume() {
        super.onResume();
        APIHelper.getInstance().getUnWriteOrder(new ReqHandler<Result<WriteCardPageParams, Object>>() {
            public void onStart() {
            }

            public void onSuccess(Result<WriteCardPageParams, Object> result) {
                unWriteOrder = result.getResult();
                if (unWriteBtn != null) {
                    unWriteBtn.setVisibility(unWriteOrder == null ? View.GONE : View.VISIBLE);
                }
            }

            public void onFail(Result<WriteCardPageParams, Object> result) {
            }

            public void onDone() {
            }
        }, ToolUtils.getUserId());
    }

    @OnClick(R.id.unwrite_btn)
    void unWriteClick() {
        toActivity(new Intent(context, WriteCardActivity.class).putExtra("write_page_info", unWriteOrder));
    }

    @OnClick(R.id.notice_rl)
    void onNoticeRlClick(View view) {
        ARouter.getInstance().build(Constants.R_COMMON_NOTICE_LIST).navigation(context);
    }

    @OnClick(R.id.userbond_img)
    void bindAccount() {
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
