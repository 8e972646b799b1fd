/*
 * Update page. initView reads a VersionResp from the "versionItem" extra and shows its version
 * name and content; if the extra is absent, the page shows the up-to-date text and hides the
 * download button. A tap on the button disables it, shows the progress bar and has APIHelper
 * download from the version's download URL. Each download callback moves its UI work onto the main
 * thread: progress moves the bar, completion hands the file to install, and failure re-enables the
 * button with a toast. install opens the file with the system package installer.
 */
package com.seltaza.igas.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltaza.igas.R;
import com.seltaza.igas.entity.VersionResp;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.DownloadCallBack;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.UIUtils;

import java.io.File;

/**
 * 版本更新: the new version it is handed ("versionItem"); the button downloads the package with
 * progress and hands it to the system installer.
 */
public class UpdateManagerActivity extends MyBasePage {

    @BindView(R.id.update_version_tv)
    TextView versionTv;
    @BindView(R.id.update_content_tv)
    TextView contentTv;
    @BindView(R.id.update_progress_pb)
    ProgressBar progressBar;
    @BindView(R.id.update_download_btn)
    Button downloadBtn;

    /**
     * Set in initView; onDownloadClick reads its download URL.
     */
    private VersionResp versionResp;

    @Override
    protected void getTagName() {
        TAG = UpdateManagerActivity.class.getSimpleName();
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_update_manager;
    }

    @Override
    protected String navTitle() {
        return getResources().getString(R.string.title_update);
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    public void initView() {
        versionResp = (VersionResp) getIntent().getSerializableExtra("versionItem");
        if (versionResp == null) {
            versionTv.setText(R.string.update_latest);
            // GONE removes the button entirely, so the download handler, which needs versionResp,
            // cannot be reached.
            downloadBtn.setVisibility(View.GONE);
            return;
        }
        // The version name is shown with a V prefix.
        versionTv.setText("V" + versionResp.getVersionName());
        contentTv.setText(versionResp.getContent());
    }

    @OnClick(R.id.update_download_btn)
    void onDownloadClick(View v) {
        // Disabled first so repeated taps cannot start parallel downloads; only onFail turns it
        // back on.
        downloadBtn.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        APIHelper.getInstance().downloadApk(new DownloadCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(final int cur) {
                // runOnUiThread runs the update at once if already on the main thread and posts it
                // there otherwise, so the bar is only touched from the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // cur is passed straight to setProgress, so it is measured against the
                        // bar's max.
                        progressBar.setProgress(cur);
                    }
                });
            }

            @Override
            public void onDone(final String path) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The path reported by the download becomes the file handed to the
                        // installer.
                        install(new File(path));
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Re-enabling the button lets the user retry; the progress bar stays
                        // visible at its last value.
                        downloadBtn.setEnabled(true);
                        ToastUtil.show(UpdateManagerActivity.this, R.string.update_download_fail, Toast.LENGTH_SHORT);
                    }
                });
            }
        }, versionResp.getDownloadUrl());
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(apk);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // This MIME type marks the data as an Android package, so the system package installer
        // handles the intent.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
