/*
 * Forwards a WebView's progress and title to an ActivityCallBack, and turns a file input into a
 * chooser intent for that activity to start. The one UploadMessage holds the single pending
 * file-input callback, which onShowFileChooser stores. The activity must pass its onActivityResult
 * to getUploadMessage(). That delivers the chosen files, or null, and empties the slot.
 */
package com.seltaza.igas.utils.webFile;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The page's chrome client: hands progress and title to the page, and a file input's chooser
 * intent to the page to start; the page passes the chooser's result back through getUploadMessage().
 */
public class FileChooserWebChromeClient extends WebChromeClient {

    /**
     * FileChooserBack receives the intent that FileChooserParams builds, and the activity picks
     * the request code used to start it.
     */
    public interface ActivityCallBack {
        void onProgressChanged(WebView view, int newProgress);

        void onReceivedTitle(WebView view, String title);

        void FileChooserBack(Intent intent);
    }

    private final ActivityCallBack callBack;
    /**
     * Created once for each client and shared with the activity through getUploadMessage().
     */
    private final UploadMessage uploadMessage = new UploadMessage();

    public static FileChooserWebChromeClient createBuild(ActivityCallBack callBack) {
        return new FileChooserWebChromeClient(callBack);
    }

    private FileChooserWebChromeClient(ActivityCallBack callBack) {
        this.callBack = callBack;
    }

    public UploadMessage getUploadMessage() {
        return uploadMessage;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // super runs first, so the default handling happens before the activity is told.
        super.onProgressChanged(view, newProgress);
        callBack.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        callBack.onReceivedTitle(view, title);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // A chooser still pending from an earlier input is answered with null first, because a
        // WebView file input waits until its callback gets a value.
        uploadMessage.cancel();
        uploadMessage.callback = filePathCallback;
        callBack.FileChooserBack(fileChooserParams.createIntent());
        // Returning true tells the WebView that this client will call filePathCallback.
        return true;
    }

    /** The file input waiting for its files. */
    public static class UploadMessage {
        private ValueCallback<Uri[]> callback;

        /** Gives the chosen files (null when cancelled) to the waiting file input. */
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // A result with no pending input, such as a second delivery for the same chooser, is
            // ignored.
            if (callback == null) {
                return;
            }
            Uri[] uris = null;
            // A cancelled chooser or a missing intent leaves uris null, which the page reads as no
            // files chosen.
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Multiple selection arrives as ClipData, so two picked files give two entries in
                // ClipData order.
                ClipData clip = data.getClipData();
                if (clip != null) {
                    uris = new Uri[clip.getItemCount()];
                    for (int i = 0; i < uris.length; i++) {
                        uris[i] = clip.getItemAt(i).getUri();
                    }
                } else if (data.getData() != null) {
                    // A single pick may come only as the intent's data Uri.
                    uris = new Uri[]{data.getData()};
                }
            }
            callback.onReceiveValue(uris);
            // Cleared so that each callback gets exactly one value.
            callback = null;
        }

        /**
         * Private, so only a new chooser can cancel; it sends null to the old input.
         */
        private void cancel() {
            if (callback != null) {
                callback.onReceiveValue(null);
                callback = null;
            }
        }
    }
}
