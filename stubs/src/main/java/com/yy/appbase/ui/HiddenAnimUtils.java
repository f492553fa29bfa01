// Stand-in for the app's expand/collapse of the find-friends share bubble.
package com.yy.appbase.ui;

import android.view.View;

import com.yy.hiyo.dyres.inner.DResource;

import java.util.ArrayList;
import java.util.List;

/** toggle() opens or closes the bubble and its share icons, then enables the face button again. */
public class HiddenAnimUtils {
    private static final long DURATION = 200;

    private View mBubble;
    private View mBubbleContent;
    private View mFace;
    private final List<View> mIcons = new ArrayList<>();
    private boolean mOpen;

    public void init(View bubbleContainer, View bubbleContent, View face, List<View> shareIcons,
                     DResource faceRes, DResource faceSmilingRes) {
        mBubble = bubbleContainer;
        mBubbleContent = bubbleContent;
        mFace = face;
        mIcons.clear();
        if (shareIcons != null) {
            mIcons.addAll(shareIcons);
        }
        mOpen = bubbleContainer != null && bubbleContainer.getVisibility() == View.VISIBLE;
    }

    public boolean isOpen() {
        return mOpen;
    }

    public void toggle() {
        mOpen = !mOpen;
        int visibility = mOpen ? View.VISIBLE : View.GONE;
        if (mBubble != null) {
            mBubble.setVisibility(visibility);
            mBubble.setAlpha(mOpen ? 0f : 1f);
            mBubble.animate().alpha(mOpen ? 1f : 0f).setDuration(DURATION).start();
        }
        if (mBubbleContent != null) {
            mBubbleContent.setVisibility(visibility);
        }
        for (View icon : mIcons) {
            icon.setVisibility(visibility);
        }
        if (mFace != null) {
            mFace.setEnabled(true);
        }
    }
}
