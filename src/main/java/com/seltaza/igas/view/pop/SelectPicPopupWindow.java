/*
 * Shows a pop-up whose buttons start either the camera, which writes its picture to the file at
 * tempPhotoPath, or the gallery picker. The activity receives the outcome in onActivityResult
 * under the matching request code. Every button, cancel included, dismisses the pop-up first.
 */
package com.seltaza.igas.view.pop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;

import java.io.File;

/** Bottom pop-up: take a photo into tempPhotoPath (request 17) or pick one from the album (request 18). */
public class SelectPicPopupWindow extends PopupWindow implements View.OnClickListener {

    private final Activity activity;
    /**
     * This is where the camera writes; the caller reads the photo from this same path once the
     * camera request returns.
     */
    private final String tempPhotoPath;

    public SelectPicPopupWindow(Activity activity, String tempPhotoPath) {
        super(View.inflate(activity, R.layout.pop_select_pic, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.tempPhotoPath = tempPhotoPath;
        setBackgroundDrawable(new ColorDrawable(0));
        getContentView().findViewById(R.id.take_photo_btn).setOnClickListener(this);
        getContentView().findViewById(R.id.pick_photo_btn).setOnClickListener(this);
        getContentView().findViewById(R.id.pic_cancel_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.take_photo_btn) {
            File file = new File(tempPhotoPath);
            // Creates any missing parent folders before the camera is asked to write there.
            file.getParentFile().mkdirs();
            // From Android 7 a file:// address may not leave the app: the camera gets a content:// one.
            Uri uri = Build.VERSION.SDK_INT >= 24
                    ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, Constants.REQ_CAMERA_REQUEST_CODE);
        } else if (v.getId() == R.id.pick_photo_btn) {
            // The picked image comes back as a content address in the result's data.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(intent, Constants.REQ_ALBUM_REQUEST_CODE);
        }
    }
}
