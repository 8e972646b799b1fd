/*
 * Attaches the click handler for rf_read_btn to TestRFActivity on top of the base page bindings.
 * It has no view fields. unbind detaches the listener and throws if it is called twice.
 */
package test;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class TestRFActivity_ViewBinding extends MyBasePage_ViewBinding {
  private TestRFActivity target;

  private View rfReadBtnView;

  @UiThread
  public TestRFActivity_ViewBinding(TestRFActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestRFActivity_ViewBinding(final TestRFActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if rf_read_btn is missing from the layout.
    view = Utils.findRequiredView(source, R.id.rf_read_btn, "method 'onReadRFClick'");
    rfReadBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReadRFClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    rfReadBtnView.setOnClickListener(null);
    rfReadBtnView = null;

    super.unbind();
  }
}
