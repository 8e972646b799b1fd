/*
 * The one-argument constructor searches the activity's decor view, so the top bar is found
 * wherever it sits in the window. unbind nulls mTopBar and throws on a second call.
 */
package com.seltaza.igas.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.seltaza.igas.R;

/** Binds the base page's top bar; every page binding extends it. */
public class MyBasePage_ViewBinding implements Unbinder {
  private MyBasePage target;

  @UiThread
  public MyBasePage_ViewBinding(MyBasePage target) {
    // The decor view is the window's root and holds both the base layout and the page layout
    // inflated into it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyBasePage_ViewBinding(MyBasePage target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBasePage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
  }
}
