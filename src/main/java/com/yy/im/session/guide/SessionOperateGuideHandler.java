/*
 * Adds one dark text tip to the base layer just under the anchor row, unless a tip is already up
 * or the SettingFlags flag says it was shown before. The flag is set before the tip is built, so
 * the tip appears at most once even if the user never taps it. removeGuideView takes the tip off
 * whatever parent holds it and may be called at any time, including when there is no tip.
 */
package com.yy.im.session.guide;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yy.base.utils.ResolutionUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.SettingFlags;
import com.yy.im.R;

/**
 * Shows, once per install, a hint over the first session row telling that a long press opens the
 * session's menu. A tap on the hint or removeGuideView takes it away.
 */
public class SessionOperateGuideHandler {
    private static final String KEY_GUIDE_SHOWN = "key_im_session_operate_guide_shown";
    private final ViewGroup mBaseLayer;
    private final View mAnchor;
    private View mGuideView;

    public SessionOperateGuideHandler(ViewGroup baseLayer, View anchor) {
        mBaseLayer = baseLayer;
        mAnchor = anchor;
    }

    public void showGuide() {
        // A missing layer or anchor returns before the flag is set, so a later call can still show
        // the tip.
        if (mGuideView != null || mBaseLayer == null || mAnchor == null
                || SettingFlags.getBoolean(KEY_GUIDE_SHOWN, false)) {
            return;
        }
        SettingFlags.setBoolean(KEY_GUIDE_SHOWN, true);
        TextView tip = new TextView(mBaseLayer.getContext());
        int pad = ResolutionUtils.dip2Px(10);
        tip.setPadding(pad, pad, pad, pad);
        tip.setTextColor(Color.WHITE);
        tip.setBackgroundColor(0xCC000000);
        tip.setText(ResourceUtils.getString(R.string.tips_session_operate_guide));
        tip.setOnClickListener(v -> removeGuideView());
        // Placed just below the anchor row, in the base layer's coordinates.
        int[] anchorPos = new int[2];
        int[] layerPos = new int[2];
        mAnchor.getLocationInWindow(anchorPos);
        mBaseLayer.getLocationInWindow(layerPos);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = ResolutionUtils.dip2Px(16);
        // The anchor's vertical offset inside the layer plus the anchor's height. For example, an
        // anchor at window y 300, a layer at y 100 and a 72 px row give a topMargin of 272.
        lp.topMargin = anchorPos[1] - layerPos[1] + mAnchor.getHeight();
        mBaseLayer.addView(tip, lp);
        mGuideView = tip;
    }

    public void removeGuideView() {
        if (mGuideView != null && mGuideView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mGuideView.getParent()).removeView(mGuideView);
        }
        // Cleared even when the view had no parent. showGuide can then run its checks again, but
        // the flag still blocks a second tip.
        mGuideView = null;
    }
}
