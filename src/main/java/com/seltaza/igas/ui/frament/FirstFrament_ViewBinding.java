/*
 * Connects the home fragment to its layout. Each required view is found by id in the root view,
 * cast to its type and stored in a fragment field. Six views get click handlers that call fragment
 * methods through DebouncingOnClickListener. Those six clickable views are also kept here so that
 * unbind can remove their listeners. unbind nulls every bound fragment field and detaches each
 * listener, and it can run only once, so the fragment's view fields are set only between
 * construction and unbind.
 */
package com.seltaza.igas.ui.frament;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.view.IndicationDotList;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.youth.banner.Banner;

public class FirstFrament_ViewBinding implements Unbinder {
  private FirstFrament target;

  /**
   * Each of these six fields holds a clickable view so unbind can detach its listener; four of
   * them (notice, userbond, usernamager, userinfo) have no matching fragment field.
   */
  private View orderNoticeRlView;

  private View unWriteBtnView;

  private View noticeRlView;

  private View userbondImgView;

  private View usernamagerImgView;

  private View userinfoImgView;

  @UiThread
  public FirstFrament_ViewBinding(final FirstFrament target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is not in the layout or the view has another type; the quoted
    // text names the field in that error.
    target.pullToRefreshScrollView = Utils.findRequiredViewAsType(source, R.id.home_refresh_slv, "field 'pullToRefreshScrollView'", PullToRefreshScrollView.class);
    target.homeBanner = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'homeBanner'", Banner.class);
    target.menuRl = Utils.findRequiredViewAsType(source, R.id.home_menu_rl, "field 'menuRl'", RelativeLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vPager, "field 'vp'", ViewPager.class);
    target.mDotListRl = Utils.findRequiredViewAsType(source, R.id.index_indication_rl, "field 'mDotListRl'", RelativeLayout.class);
    target.mDotList = Utils.findRequiredViewAsType(source, R.id.index_indication, "field 'mDotList'", IndicationDotList.class);
    target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.viewflipper, "field 'viewFlipper'", ViewFlipper.class);
    // One lookup serves both the field and the click handler; the description names both so an
    // error points at each.
    view = Utils.findRequiredView(source, R.id.order_notice_rl, "field 'orderNoticeRl' and method 'onMsgListRlClick'");
    target.orderNoticeRl = Utils.castView(view, R.id.order_notice_rl, "field 'orderNoticeRl'", RelativeLayout.class);
    orderNoticeRlView = view;
    // DebouncingOnClickListener ignores a further click until the main thread has moved past the
    // previous one, so a double tap calls the fragment method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This handler passes the clicked view on, while unWriteClick, bindAccount, meterManage
        // and userInfoClick take no argument.
        target.onMsgListRlClick(p0);
      }
    });
    target.orderMsgOneRl = Utils.findRequiredViewAsType(source, R.id.vf_one_rl, "field 'orderMsgOneRl'", RelativeLayout.class);
    target.msgOneTv = Utils.findRequiredViewAsType(source, R.id.vf_one_tv, "field 'msgOneTv'", TextView.class);
    target.timeOneTv = Utils.findRequiredViewAsType(source, R.id.time_one_tv, "field 'timeOneTv'", TextView.class);
    target.orderMsgTwoRl = Utils.findRequiredViewAsType(source, R.id.vf_two_rl, "field 'orderMsgTwoRl'", RelativeLayout.class);
    target.msgTwoTv = Utils.findRequiredViewAsType(source, R.id.vf_two_tv, "field 'msgTwoTv'", TextView.class);
    target.timeTwoTv = Utils.findRequiredViewAsType(source, R.id.time_two_tv, "field 'timeTwoTv'", TextView.class);
    target.mallRl = Utils.findRequiredViewAsType(source, R.id.igas_mall_rl, "field 'mallRl'", RelativeLayout.class);
    target.mallBanner = Utils.findRequiredViewAsType(source, R.id.igas_mall_banner, "field 'mallBanner'", Banner.class);
    target.recommendServiceRl = Utils.findRequiredViewAsType(source, R.id.recommend_service_rl, "field 'recommendServiceRl'", RelativeLayout.class);
    target.recommendServicLL = Utils.findRequiredViewAsType(source, R.id.recommend_service_menu_ll, "field 'recommendServicLL'", LinearLayout.class);
    target.convenientServiceRl = Utils.findRequiredViewAsType(source, R.id.convenient_service_rl, "field 'convenientServiceRl'", RelativeLayout.class);
    target.convenientServiceGv = Utils.findRequiredViewAsType(source, R.id.convenient_service_gv, "field 'convenientServiceGv'", GridView.class);
    view = Utils.findRequiredView(source, R.id.unwrite_btn, "field 'unWriteBtn' and method 'unWriteClick'");
    target.unWriteBtn = Utils.castView(view, R.id.unwrite_btn, "field 'unWriteBtn'", Button.class);
    unWriteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unWriteClick();
      }
    });
    // Only a method is bound here, so the view is kept in this class alone and never assigned to
    // the fragment.
    view = Utils.findRequiredView(source, R.id.notice_rl, "method 'onNoticeRlClick'");
    noticeRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoticeRlClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userbond_img, "method 'bindAccount'");
    userbondImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.usernamager_img, "method 'meterManage'");
    usernamagerImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.meterManage();
      }
    });
    view = Utils.findRequiredView(source, R.id.userinfo_img, "method 'userInfoClick'");
    userinfoImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userInfoClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstFrament target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToRefreshScrollView = null;
    target.homeBanner = null;
    target.menuRl = null;
    target.vp = null;
    target.mDotListRl = null;
    target.mDotList = null;
    target.viewFlipper = null;
    target.orderNoticeRl = null;
    target.orderMsgOneRl = null;
    target.msgOneTv = null;
    target.timeOneTv = null;
    target.orderMsgTwoRl = null;
    target.msgTwoTv = null;
    target.timeTwoTv = null;
    target.mallRl = null;
    target.mallBanner = null;
    target.recommendServiceRl = null;
    target.recommendServicLL = null;
    target.convenientServiceRl = null;
    target.convenientServiceGv = null;
    target.unWriteBtn = null;

    // Removing the listeners stops these views from calling back into the fragment after the
    // bindings are cleared.
    orderNoticeRlView.setOnClickListener(null);
    orderNoticeRlView = null;
    unWriteBtnView.setOnClickListener(null);
    unWriteBtnView = null;
    noticeRlView.setOnClickListener(null);
    noticeRlView = null;
    userbondImgView.setOnClickListener(null);
    userbondImgView = null;
    usernamagerImgView.setOnClickListener(null);
    usernamagerImgView = null;
    userinfoImgView.setOnClickListener(null);
    userinfoImgView = null;
  }
}
