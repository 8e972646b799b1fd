/*
 * Wires an UpdateManagerActivity to its layout: the constructor looks up the version and content
 * labels, the progress bar and the download button, stores them in the activity's fields and
 * routes button clicks to onDownloadClick. unbind undoes all of this. The parent binding runs
 * first on bind and last on unbind, so base-page views are bound before these and released after
 * them.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class UpdateManagerActivity_ViewBinding extends MyBasePage_ViewBinding {
  /**
   * Non-null from construction until unbind; null afterwards marks the binding as spent.
   */
  private UpdateManagerActivity target;

  private View downloadBtnView;

  @UiThread
  public UpdateManagerActivity_ViewBinding(UpdateManagerActivity target) {
    // The lookup searches the whole window from its decor view, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateManagerActivity_ViewBinding(final UpdateManagerActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.update_version_tv, "field 'versionTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.update_content_tv, "field 'contentTv'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.update_progress_pb, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.update_download_btn, "field 'downloadBtn' and method 'onDownloadClick'");
    target.downloadBtn = Utils.castView(view, R.id.update_download_btn, "field 'downloadBtn'", Button.class);
    // The button is kept here as well so unbind can detach its listener after the activity's field
    // has been cleared.
    downloadBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloadClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UpdateManagerActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionTv = null;
    target.contentTv = null;
    target.progressBar = null;
    target.downloadBtn = null;

    downloadBtnView.setOnClickListener(null);
    downloadBtnView = null;

    super.unbind();
  }
}
