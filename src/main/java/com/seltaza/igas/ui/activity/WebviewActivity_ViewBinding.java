/*
 * Binds WebviewActivity's root layout, web view and error-page layout into its fields on top of
 * the base page binding, and nulls them again on unbind; no click handlers are bound here.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class WebviewActivity_ViewBinding extends MyBasePage_ViewBinding {
  private WebviewActivity target;

  @UiThread
  public WebviewActivity_ViewBinding(WebviewActivity target) {
    // Uses the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebviewActivity_ViewBinding(WebviewActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rootview = Utils.findRequiredViewAsType(source, R.id.web_rootview, "field 'rootview'", RelativeLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.errorPageLayout = Utils.findRequiredViewAsType(source, R.id.errorPageLayout, "field 'errorPageLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    WebviewActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootview = null;
    target.webView = null;
    target.errorPageLayout = null;

    super.unbind();
  }
}
