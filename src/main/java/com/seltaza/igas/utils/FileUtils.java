/*
 * getPicSavePath gives photos a folder under the app's external files, falling back to internal
 * files when there is none. compress reads a picture's size first, picks a power-of-two sample
 * size and writes a scaled JPEG into the cache folder. The first gets its Context from
 * MyApplication, the second from the caller.
 */
package com.seltaza.igas.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.seltaza.igas.app.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /** Longest side of a compressed picture, in pixels. */
    private static final int MAX_SIDE = 1280;

    /** The folder photos are taken into (the app's external pictures folder), ending with a separator. */
    public static String getPicSavePath() {
        Context context = MyApplication.getInstance();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is not available.
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        // The result is ignored: mkdirs also returns false when the folder already exists.
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * A JPEG copy of the picture in the cache folder, scaled down to at most MAX_SIDE pixels a side;
     * the file itself when it is not a picture that decodes.
     */
    public static File compress(File file, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return file;
        }
        options.inSampleSize = 1;
        // For 4000x3000: 4000/1 and 4000/2 exceed 1280, 4000/4 = 1000 does not, so the sample size
        // is 4 and the decode is about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return file;
        }
        // Named after the source file, so compressing the same file again overwrites the earlier
        // copy.
        File out = new File(context.getCacheDir(), "compress_" + file.getName());
        try {
            FileOutputStream os = new FileOutputStream(out);
            // JPEG quality 80 of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            os.close();
        } catch (IOException e) {
            LogUtil.e("FileUtils", "compress " + file + ": " + e);
            return file;
        } finally {
            // Frees the pixels once written, on the failure path too; the returned file no longer
            // needs them.
            bitmap.recycle();
        }
        return out;
    }
}
