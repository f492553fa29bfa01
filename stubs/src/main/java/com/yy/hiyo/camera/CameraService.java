// Stand-in for the camera / album: the host has no camera or gallery, so it hands out a plain picture.
package com.yy.hiyo.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.yy.appbase.service.callback.OnCameraCallbak;
import com.yy.hiyo.camera.base.ICameraService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Every pick returns a newly drawn placeholder picture (a PNG in the app's cache folder), as if
 * the user had chosen it; if it cannot be written the callback gets null (nothing picked).
 */
public class CameraService implements ICameraService {

    private static final int SIZE = 240;

    private final Context mContext;
    private int mCount;

    public CameraService(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void pickPhoto(String from, OnCameraCallbak callback, int type) {
        if (callback != null) {
            callback.onFinish(drawPicture(from));
        }
    }

    @Override
    public void chooseFromGallery(String from, int type, int maxCount, OnCameraCallbak callback) {
        if (callback != null) {
            callback.onFinish(drawPicture(from));
        }
    }

    private synchronized String drawPicture(String from) {
        mCount++;
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(90, 160, 230));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(40);
        canvas.drawText("Photo " + mCount, 30, SIZE / 2f, paint);
        File file = new File(mContext.getCacheDir(), "hiyob_photo_" + System.currentTimeMillis() + "_" + mCount + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.w("CameraService", "cannot write picture for " + from, e);
            return null;
        } finally {
            bitmap.recycle();
        }
    }
}
