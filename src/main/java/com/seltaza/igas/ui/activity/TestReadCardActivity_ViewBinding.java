/*
 * Binding for TestReadCardActivity: it attaches debouncing click listeners to the read and write
 * card buttons, routing them to readCardClick and writeCardClick. It keeps both views so unbind
 * can detach the listeners, and a second unbind throws IllegalStateException because the first one
 * clears target.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class TestReadCardActivity_ViewBinding extends MyBasePage_ViewBinding {
  private TestReadCardActivity target;

  /**
   * Holds the read button; the next field holds the write button, so unbind can remove each
   * listener.
   */
  private View view2131297047;

  private View view2131297051;

  @UiThread
  public TestReadCardActivity_ViewBinding(TestReadCardActivity target) {
    // The window's decor view is the lookup root, so setContentView must have run before this
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestReadCardActivity_ViewBinding(final TestReadCardActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.nfc_read_card_btn, "method 'readCardClick'");
    view2131297047 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.readCardClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nfc_write_card_btn, "method 'writeCardClick'");
    view2131297051 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.writeCardClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here makes a repeated unbind fail the check above.
    target = null;

    view2131297047.setOnClickListener(null);
    view2131297047 = null;
    view2131297051.setOnClickListener(null);
    view2131297051 = null;

    super.unbind();
  }
}
