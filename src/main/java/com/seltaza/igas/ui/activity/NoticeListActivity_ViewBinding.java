/*
 * Looks up the notice list and its empty-text view by id and assigns them to the activity's
 * fields, then clears them again on unbind.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class NoticeListActivity_ViewBinding extends MyBasePage_ViewBinding {
  private NoticeListActivity target;

  @UiThread
  public NoticeListActivity_ViewBinding(NoticeListActivity target) {
    // With no root given, lookup starts from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeListActivity_ViewBinding(NoticeListActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout lacks this id, naming the field in the message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.notices_lv, "field 'listView'", ListView.class);
    target.emptyTv = Utils.findRequiredViewAsType(source, R.id.notices_empty_tv, "field 'emptyTv'", TextView.class);
  }

  @Override
  public void unbind() {
    NoticeListActivity target = this.target;
    // The first unbind nulls target, so calling unbind again throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.emptyTv = null;

    // The parent's bindings are released after this class's own fields.
    super.unbind();
  }
}
