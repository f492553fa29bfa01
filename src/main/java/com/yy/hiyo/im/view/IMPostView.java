/*
 * Shows a post shared into a chat as a horizontal row: a square, centre-cropped image on one side
 * and up to three lines of text filling the rest. setData swaps the shown post in place, and the
 * click handler reads the current data when the click happens, so one view can be reused for many
 * posts.
 */
package com.yy.hiyo.im.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.base.imageloader.ImageLoader;
import com.yy.hiyo.im.IMPostData;

/**
 * A post shared into a chat: its first image and its text; a click asks for the post's page.
 */
public class IMPostView extends LinearLayout {

    public interface OnPostEventListener {
        void onPostClick(String postId);
    }

    private final ImageView mImage;
    private final TextView mContent;
    private OnPostEventListener mListener;
    private IMPostData mData;

    /** @param isSend whether the row is the user's own (text on the right) */
    public IMPostView(Context context, boolean isSend) {
        super(context);
        setOrientation(HORIZONTAL);
        // Own rows pack their children toward the end and others toward the start; both are
        // centred vertically.
        setGravity(Gravity.CENTER_VERTICAL | (isSend ? Gravity.END : Gravity.START));
        // The image side is 56dp in pixels. For example, at density 3 it is 168 px square.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                getResources().getDisplayMetrics());
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImage, new LayoutParams(size, size));
        mContent = new TextView(context);
        mContent.setMaxLines(3);
        mContent.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 with weight 1 lets the text take all width left after the image, and the text
        // wraps there.
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        // The gap is one sixth of the image size. At density 3 that is 168 / 6 = 28 px.
        lp.leftMargin = size / 6;
        addView(mContent, lp);
        // Nothing happens until both a listener and data are set. The post id is read at click
        // time, so it follows the latest setData.
        setOnClickListener(v -> {
            if (mListener != null && mData != null) {
                mListener.onPostClick(mData.getPostId());
            }
        });
    }

    public void setOnPostEventListener(OnPostEventListener listener) {
        mListener = listener;
    }

    public void setData(IMPostData data) {
        mData = data;
        // Null data or an empty image url hides the image view, and the text then takes the whole
        // width.
        boolean hasImage = data != null && !TextUtils.isEmpty(data.getImage());
        mImage.setVisibility(hasImage ? VISIBLE : GONE);
        if (hasImage) {
            ImageLoader.loadImage(mImage, data.getImage());
        }
        // Null data clears the text, so a reused row shows nothing of the previous post.
        mContent.setText(data == null ? "" : data.getContent());
    }
}
