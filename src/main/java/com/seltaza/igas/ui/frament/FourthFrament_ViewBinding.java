/*
 * Butter Knife binding for FourthFrament: the constructor looks up each annotated view by id in
 * the given root and stores it in the fragment's field. It also attaches click listeners that
 * forward to the fragment's @OnClick methods. Views that carry a listener are kept in this
 * object's fields so unbind can detach them later. unbind is the reverse step and may run only
 * once; it clears the fragment's view fields, which lets code such as refreshUserInfo detect that
 * the views are gone.
 */
package com.seltaza.igas.ui.frament;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class FourthFrament_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the binding as already cleared.
   */
  private FourthFrament target;

  /**
   * Kept only so unbind can remove the click listener; the logout, user info, about and question
   * views have no fragment field, so these references are their only handle.
   */
  private View curVersionView;
  private View feedbackView;
  private View helpView;
  private View changeReaderView;
  private View logoutView;
  private View userInfoView;
  private View aboutUsView;
  private View questionView;

  @UiThread
  public FourthFrament_ViewBinding(final FourthFrament target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, or only a listener.
    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type, and the quoted text names the field in that error.
    target.mineRootView = Utils.findRequiredViewAsType(source, R.id.mine_root_view, "field 'mineRootView'", RelativeLayout.class);
    target.pullToRefreshScrollView = Utils.findRequiredViewAsType(source, R.id.company_slv, "field 'pullToRefreshScrollView'", PullToRefreshScrollView.class);
    // The view is looked up once and then cast, because the same instance must go into the
    // fragment field and also receive the listener.
    view = Utils.findRequiredView(source, R.id.current_version_rl, "field 'updateVersionRl' and method 'onCurVersionClick'");
    target.updateVersionRl = Utils.castView(view, R.id.current_version_rl, "field 'updateVersionRl'", RelativeLayout.class);
    curVersionView = view;
    // DebouncingOnClickListener filters out repeated clicks in quick succession before calling
    // doClick, so a double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCurVersionClick(p0);
      }
    });
    target.frameTitleRl = Utils.findRequiredViewAsType(source, R.id.frame_title, "field 'frameTitleRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.feedback_rl, "field 'feedBackRl' and method 'onFeedbackClick'");
    target.feedBackRl = Utils.castView(view, R.id.feedback_rl, "field 'feedBackRl'", RelativeLayout.class);
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedbackClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_rl, "field 'helpRl' and method 'onHelpClick'");
    target.helpRl = Utils.castView(view, R.id.help_rl, "field 'helpRl'", RelativeLayout.class);
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_reader_rl, "field 'changeRl' and method 'onChangeReaderClick'");
    target.changeRl = Utils.castView(view, R.id.change_reader_rl, "field 'changeRl'", RelativeLayout.class);
    changeReaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeReaderClick(p0);
      }
    });
    target.frameTitleTv = Utils.findRequiredViewAsType(source, R.id.f_title_name_tv, "field 'frameTitleTv'", TextView.class);
    target.headviewImg = Utils.findRequiredViewAsType(source, R.id.headicon_img, "field 'headviewImg'", ImageView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.username_tv, "field 'userNameTv'", TextView.class);
    target.feedBackTv = Utils.findRequiredViewAsType(source, R.id.feedback_tv, "field 'feedBackTv'", TextView.class);
    target.genderTv = Utils.findRequiredViewAsType(source, R.id.gender_tv, "field 'genderTv'", TextView.class);
    target.signatureTv = Utils.findRequiredViewAsType(source, R.id.user_signature_tv, "field 'signatureTv'", TextView.class);
    target.curVersionTv = Utils.findRequiredViewAsType(source, R.id.cur_version_tv, "field 'curVersionTv'", TextView.class);
    target.newVersionImg = Utils.findRequiredViewAsType(source, R.id.update_version_img, "field 'newVersionImg'", ImageView.class);
    // The logout button has no field on the fragment; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.logout_btn, "method 'onLogoutClick'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userinfo_rl, "method 'onUserInfoClick'");
    userInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserInfoClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_rl, "method 'onAboutUsClick'");
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAboutUsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.question_rl, "method 'onQuestionClick'");
    questionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuestionClick(p0);
      }
    });
  }

  /**
   * Must be called at most once; a second call throws instead of silently clearing nothing.
   */
  @Override
  @CallSuper
  public void unbind() {
    FourthFrament target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that any later unbind call hits the exception above.
    this.target = null;

    // Nulling the fragment's view fields drops its references to the old view tree;
    // refreshUserInfo checks headviewImg for null to skip work after this.
    target.mineRootView = null;
    target.pullToRefreshScrollView = null;
    target.updateVersionRl = null;
    target.frameTitleRl = null;
    target.feedBackRl = null;
    target.helpRl = null;
    target.changeRl = null;
    target.frameTitleTv = null;
    target.headviewImg = null;
    target.userNameTv = null;
    target.feedBackTv = null;
    target.genderTv = null;
    target.signatureTv = null;
    target.curVersionTv = null;
    target.newVersionImg = null;

    // Each listener is removed so the views stop referencing the anonymous listeners, which hold
    // the fragment, then the local reference is dropped.
    curVersionView.setOnClickListener(null);
    curVersionView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    changeReaderView.setOnClickListener(null);
    changeReaderView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    userInfoView.setOnClickListener(null);
    userInfoView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    questionView.setOnClickListener(null);
    questionView = null;
  }
}
