/*
 * Connects the fields of WorkOrderApplyActivity to views found under a root view, and sends text
 * edits and clicks to the activity's handler methods. The constructor looks up each view by id
 * with the ButterKnife Utils helpers, which throw if a required view is absent or has the wrong
 * type. Four EditTexts get watchers that forward onTextChanged to personInput, phoneInput,
 * addressInput and contentInput, and two rows get debounced click listeners. Each view and watcher
 * is kept in a field so that unbind can detach exactly those listeners. unbind may run only once
 * per binding, and the base page's bindings are set up first and torn down last.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;
import com.seltaza.igas.view.GridViewForScrollView;

public class WorkOrderApplyActivity_ViewBinding extends MyBasePage_ViewBinding {
  /**
   * Activity whose fields are filled in; unbind sets it to null, and that null is how a second
   * unbind is detected.
   */
  private WorkOrderApplyActivity target;

  private View view2131296507;

  /**
   * The same watcher instance is kept because removeTextChangedListener needs the exact object
   * that was added.
   */
  private TextWatcher view2131296507TextWatcher;

  private View view2131296508;

  private TextWatcher view2131296508TextWatcher;

  private View view2131296317;

  private TextWatcher view2131296317TextWatcher;

  private View view2131296510;

  private TextWatcher view2131296510TextWatcher;

  private View view2131297495;

  private View view2131297580;

  @UiThread
  public WorkOrderApplyActivity_ViewBinding(WorkOrderApplyActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkOrderApplyActivity_ViewBinding(final WorkOrderApplyActivity target, View source) {
    // The base page binds its own views before this class binds the form views.
    super(target, source);

    this.target = target;

    View view;
    target.selectedUserNo = Utils.findRequiredViewAsType(source, R.id.userNoTv, "field 'selectedUserNo'", TextView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.meter_type_desc_tv, "field 'typeTv'", TextView.class);
    // The plain View is kept for attaching the listener, and the cast copy goes into the field;
    // the quoted text only labels the error if the lookup fails.
    view = Utils.findRequiredView(source, R.id.contact_person, "field 'contactPersonEt' and method 'personInput'");
    target.contactPersonEt = Utils.castView(view, R.id.contact_person, "field 'contactPersonEt'", EditText.class);
    view2131296507 = view;
    // Only onTextChanged does anything: the text and its start, before and count values are passed
    // unchanged to personInput. The before and after callbacks are empty.
    view2131296507TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.personInput(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296507TextWatcher);
    view = Utils.findRequiredView(source, R.id.contact_phone, "field 'phoneEt' and method 'phoneInput'");
    target.phoneEt = Utils.castView(view, R.id.contact_phone, "field 'phoneEt'", EditText.class);
    view2131296508 = view;
    view2131296508TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.phoneInput(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296508TextWatcher);
    view = Utils.findRequiredView(source, R.id.address, "field 'addressEt' and method 'addressInput'");
    target.addressEt = Utils.castView(view, R.id.address, "field 'addressEt'", EditText.class);
    view2131296317 = view;
    view2131296317TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.addressInput(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296317TextWatcher);
    view = Utils.findRequiredView(source, R.id.content, "field 'contentEt' and method 'contentInput'");
    target.contentEt = Utils.castView(view, R.id.content, "field 'contentEt'", EditText.class);
    view2131296510 = view;
    view2131296510TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.contentInput(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296510TextWatcher);
    // The picture grid is bound only as a field and gets no listener.
    target.picsGv = Utils.findRequiredViewAsType(source, R.id.fb_pics_gv, "field 'picsGv'", GridViewForScrollView.class);
    // The row is not stored on the activity; it is looked up only to route its clicks to
    // userNoSelect.
    view = Utils.findRequiredView(source, R.id.userNoRl, "method 'userNoSelect'");
    view2131297495 = view;
    // A debouncing listener folds rapid repeated taps together, so a quick double tap does not run
    // userNoSelect twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userNoSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.work_order_type_rl, "method 'orderTypeClick'");
    view2131297580 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderTypeClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WorkOrderApplyActivity target = this.target;
    // Because target is set to null on the next line, a second call ends up here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are cleared so they are not used after unbind; any later access
    // would throw a NullPointerException.
    target.selectedUserNo = null;
    target.userNameTv = null;
    target.typeTv = null;
    target.contactPersonEt = null;
    target.phoneEt = null;
    target.addressEt = null;
    target.contentEt = null;
    target.picsGv = null;

    ((TextView) view2131296507).removeTextChangedListener(view2131296507TextWatcher);
    // The watcher has already been removed above, before this reference is dropped. If it were set
    // to null first, the removal would get null and the old watcher would stay attached.
    view2131296507TextWatcher = null;
    view2131296507 = null;
    ((TextView) view2131296508).removeTextChangedListener(view2131296508TextWatcher);
    view2131296508TextWatcher = null;
    view2131296508 = null;
    ((TextView) view2131296317).removeTextChangedListener(view2131296317TextWatcher);
    view2131296317TextWatcher = null;
    view2131296317 = null;
    ((TextView) view2131296510).removeTextChangedListener(view2131296510TextWatcher);
    view2131296510TextWatcher = null;
    view2131296510 = null;
    // Clearing the click listener stops this row from calling into the activity after unbind.
    view2131297495.setOnClickListener(null);
    view2131297495 = null;
    view2131297580.setOnClickListener(null);
    view2131297580 = null;

    // The base page's bindings are released last, after this class has cleared its own.
    super.unbind();
  }
}
