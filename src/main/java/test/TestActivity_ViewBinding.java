/*
 * Binds TestActivity's views and its button click after the base page's own bindings are made. The
 * one-argument constructor binds against the activity's window decor view. unbind clears every
 * field and the click listener, then hands off to the base class. A second call throws, because
 * target is set to null on the first call.
 */
package test;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;
import com.haozhang.lib.SlantedTextView;
import com.nortalor.progressbarwidthnumber.HorizontalProgressBarWithNumber;
import com.nortalor.progressbarwidthnumber.RoundProgressBarWidthNumber;

public class TestActivity_ViewBinding extends MyBasePage_ViewBinding {
  private TestActivity target;

  private View buttonView;

  @UiThread
  public TestActivity_ViewBinding(TestActivity target) {
    // Searches the whole window, so all the ids below must exist in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestActivity_ViewBinding(final TestActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if myBtn is missing, and the description names both the field and the click method.
    view = Utils.findRequiredView(source, R.id.myBtn, "field 'button' and method 'onClick'");
    target.button = Utils.castView(view, R.id.myBtn, "field 'button'", Button.class);
    // Kept so that unbind can detach the listener after target.button has been set to null.
    buttonView = view;
    // The debouncing listener drops repeated clicks that arrive too close together before calling
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.slantedTextView = Utils.findRequiredViewAsType(source, R.id.slv_left_bt_tri, "field 'slantedTextView'", SlantedTextView.class);
    target.horizontalProgressBarWithNumber = Utils.findRequiredViewAsType(source, R.id.horizontalProgressBarWithNumber, "field 'horizontalProgressBarWithNumber'", HorizontalProgressBarWithNumber.class);
    target.roundProgressBarWidthNumber = Utils.findRequiredViewAsType(source, R.id.roundProgressBarWithNumber, "field 'roundProgressBarWidthNumber'", RoundProgressBarWidthNumber.class);
  }

  @Override
  public void unbind() {
    TestActivity target = this.target;
    // A null target means unbind already ran, so the second call fails instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button = null;
    target.slantedTextView = null;
    target.horizontalProgressBarWithNumber = null;
    target.roundProgressBarWidthNumber = null;

    buttonView.setOnClickListener(null);
    buttonView = null;

    // Base bindings are released last, after this class's own fields.
    super.unbind();
  }
}
