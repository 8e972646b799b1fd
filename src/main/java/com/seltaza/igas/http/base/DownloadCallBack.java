/*
 * Receives the progress of one downloadApk call; cur is a percentage from 0 to 100, reported only
 * when the answer states its length.
 */
package com.seltaza.igas.http.base;

/** Progress of APIHelper.downloadApk; called on the download's own thread. */
public interface DownloadCallBack {
    void onStart();

    void onProgress(int cur);

    void onDone(String path);

    void onFail(String msg);
}
