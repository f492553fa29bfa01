/*
 * Mutable state of the invite row's bubble. A new instance starts unwanted, closed and with null
 * text. Only the setters change it, so whoever builds the row must set all three.
 */
package com.yy.im.findfriend.v1.bean;

/** The invite row's guide bubble: whether it is wanted, open, and its text. */
public class InviteData {
    private boolean mNeedShowGuide;
    private boolean mGuideOpen;
    private String mBubbleContent;

    public boolean isNeedShowGuide() {
        return mNeedShowGuide;
    }

    public void setNeedShowGuide(boolean needShowGuide) {
        mNeedShowGuide = needShowGuide;
    }

    public boolean isGuideOpen() {
        return mGuideOpen;
    }

    public void setGuideOpen(boolean guideOpen) {
        mGuideOpen = guideOpen;
    }

    public String getBubbleContent() {
        return mBubbleContent;
    }

    public void setBubbleContent(String bubbleContent) {
        mBubbleContent = bubbleContent;
    }
}
