// Stand-in for the app framework's image loader: no network; local files load, others show a placeholder.
package com.yy.base.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.yy.base.taskexecutor.YYTaskExecutor;

import java.io.File;

public final class ImageLoader {

    /** The plain placeholder shown when an image cannot be had. */
    private static final int PLACEHOLDER_COLOR = Color.rgb(0xdd, 0xdd, 0xdd);

    public interface BitmapLoadListener {
        void onLoadFailed(Exception e);

        void onResourceReady(Bitmap bitmap);
    }

    private ImageLoader() {
    }

    public static void loadImage(ImageView view, String url) {
        loadImage(view, url, 0, 0);
    }

    public static void loadImage(ImageView view, int resId) {
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    public static void loadImage(ImageView view, String url, int placeholderRes) {
        loadImage(view, url, placeholderRes, placeholderRes);
    }

    /** Shows the local file the url names; otherwise the error image, the placeholder or a grey fill. */
    public static void loadImage(ImageView view, String url, int placeholderRes, int errorRes) {
        if (view == null) {
            return;
        }
        Bitmap bitmap = decodeLocal(url);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else if (errorRes != 0) {
            view.setImageResource(errorRes);
        } else if (placeholderRes != 0) {
            view.setImageResource(placeholderRes);
        } else {
            view.setImageDrawable(new ColorDrawable(PLACEHOLDER_COLOR));
        }
    }

    public static void loadBitmap(ImageView view, String url, int placeholderRes) {
        loadImage(view, url, placeholderRes, placeholderRes);
    }

    public static void loadImageResource(int resId, ImageView view, ImageConfig config) {
        loadImage(view, resId);
    }

    /** Delivers the local file the url names, or a grey placeholder bitmap, on the main thread. */
    public static void loadBitmap(Context context, String url, BitmapLoadListener listener) {
        if (listener == null) {
            return;
        }
        Bitmap local = decodeLocal(url);
        final Bitmap bitmap;
        if (local != null) {
            bitmap = local;
        } else {
            bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(PLACEHOLDER_COLOR);
        }
        YYTaskExecutor.postToMainThread(() -> listener.onResourceReady(bitmap));
    }

    private static Bitmap decodeLocal(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        if (!path.startsWith("/") || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
