package com.yy.im.module.room.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yy.base.imageloader.ImageLoader;
import com.yy.base.utils.ResolutionUtils;
import com.yy.base.utils.StringUtils;
import com.yy.hiyo.mvp.base.IMvpContext;
import com.yy.im.R;
import com.yy.im.model.ChatMessageData;

import java.io.File;

/**
 * Base of the rows that can show a picture message: sizes the picture from the "w:h" that image
 * messages keep in reserve1 and loads the local file while it exists, else the uploaded url.
 */
public class BaseImageMessageHolder extends ChatBaseHolder {
    private static final int MAX_SIDE = ResolutionUtils.dip2Px(150);
    private static final int MIN_SIDE = ResolutionUtils.dip2Px(60);

    public BaseImageMessageHolder(View itemView, IMvpContext mvpContext) {
        super(itemView, mvpContext);
    }

    protected void showImage(ImageView loading, ImageView image, ChatMessageData data) {
        if (image == null || data == null || data.message == null) {
            return;
        }
        int[] size = fitSize(data.message.getReserve1());
        ViewGroup.LayoutParams lp = image.getLayoutParams();
        if (lp != null) {
            lp.width = size[0];
            lp.height = size[1];
            image.setLayoutParams(lp);
        }
        String local = data.message.getReserve2();
        // The local file wins while it exists; after that the content url is used, then imageUrl.
        String url = !TextUtils.isEmpty(local) && new File(local).exists() ? local : data.message.getContent();
        if (TextUtils.isEmpty(url)) {
            url = data.message.getImageUrl();
        }
        if (loading != null) {
            // Status 2 shows the loading view; any other status hides it.
            loading.setVisibility(data.message.getStatus() == 2 ? View.VISIBLE : View.GONE);
        }
        ImageLoader.loadImage(image, url, R.drawable.icon_default_photo);
    }

    /** Scales "w:h" so the longer side is at most MAX_SIDE and the shorter at least MIN_SIDE. */
    private static int[] fitSize(String wh) {
        int w = 0;
        int h = 0;
        if (!TextUtils.isEmpty(wh) && wh.contains(":")) {
            String[] parts = wh.split(":");
            w = StringUtils.safeParseInt(parts[0]);
            // A value with no second part counts as height 0, so the default square is used.
            h = parts.length > 1 ? StringUtils.safeParseInt(parts[1]) : 0;
        }
        // A missing, malformed or non-positive size gives a MAX_SIDE square.
        if (w <= 0 || h <= 0) {
            return new int[]{MAX_SIDE, MAX_SIDE};
        }
        // In dp, 300:100 scales by 0.5 to 150x50, then the short side is raised to 60. A small
        // 40:20 scales up to 150x75.
        float scale = (float) MAX_SIDE / Math.max(w, h);
        int sw = Math.max(MIN_SIDE, Math.round(w * scale));
        int sh = Math.max(MIN_SIDE, Math.round(h * scale));
        return new int[]{sw, sh};
    }
}
