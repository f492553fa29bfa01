package com.yy.im.findfriend.v1.bean;

import java.util.ArrayList;
import java.util.List;

/** The ways to find friends shown in the strip, and whether its title shows. */
public class ChannelListData {
    /**
     * Starts empty, not null. setChannelList keeps the given list itself, so later changes to that
     * list show here.
     */
    private List<ChannelItem> mChannelList = new ArrayList<>();
    private boolean mShowTitle;

    public List<ChannelItem> getChannelList() {
        return mChannelList;
    }

    public void setChannelList(List<ChannelItem> channelList) {
        mChannelList = channelList;
    }

    public boolean isShowTitle() {
        return mShowTitle;
    }

    public void setShowTitle(boolean showTitle) {
        mShowTitle = showTitle;
    }
}
