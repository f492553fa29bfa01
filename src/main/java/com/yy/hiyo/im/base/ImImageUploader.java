package com.yy.hiyo.im.base;

import android.graphics.BitmapFactory;
import android.net.Uri;

import com.yy.base.taskexecutor.YYTaskExecutor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Uploads a chat image. This build has no image store: the stored copy is the local file itself,
 * so the url handed back is the file's uri.
 */
public class ImImageUploader {

    public interface IImageUpload {
        void onImageReady(String path, int width, int height);

        void onImageUploadSuccess(String path, String url);

        void onUploadFail(String path, int errorCode, Exception e);
    }

    public static final int ERROR_NO_FILE = 1;

    /** Reads the image's size, then "uploads" it; the callbacks run on the main thread. */
    public void uploader(final String path, final IImageUpload callback) {
        uploader(path, callback, 0, 0);
    }

    /** As uploader(path, callback), with the size known already (0 or less: read it). */
    public void uploader(final String path, final IImageUpload callback, final int knownWidth,
                         final int knownHeight) {
        // Reading the image size touches the file, so the work runs off the main thread. Every
        // callback is posted back to the main thread.
        YYTaskExecutor.execute(() -> {
            final File file = path == null ? null : new File(path);
            // A null path, a missing file or a directory fails with ERROR_NO_FILE. onImageReady is
            // then never called.
            if (file == null || !file.isFile()) {
                YYTaskExecutor.postToMainThread(() -> callback.onUploadFail(path, ERROR_NO_FILE,
                        new FileNotFoundException(String.valueOf(path))));
                return;
            }
            int w = knownWidth;
            int h = knownHeight;
            // If either known size is 0 or less, both are read from the file and the passed values
            // are dropped.
            if (w <= 0 || h <= 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only the header is read. No pixels are allocated, and decodeFile returns null
                // here.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                // BitmapFactory leaves the sizes at -1 when it cannot decode the file, so a
                // non-image reports 0 x 0 and still succeeds.
                w = Math.max(options.outWidth, 0);
                h = Math.max(options.outHeight, 0);
            }
            final int width = w;
            final int height = h;
            final String url = Uri.fromFile(file).toString();
            YYTaskExecutor.postToMainThread(() -> {
                // Both calls run in one posted task, so onImageReady always comes just before
                // onImageUploadSuccess.
                callback.onImageReady(path, width, height);
                callback.onImageUploadSuccess(path, url);
            });
        });
    }
}
