package com.yy.im.chatim.data;

import android.os.Bundle;

/**
 * What the chat page was opened with: the peer, where the user came from (mSource, mScene) and
 * what to do first (a text to fill in, a game tab to show, a game to play).
 */
public class MsgBundle {
    public long mTargetUid;
    /** Page source ("im_page_source"): 2 play with friends, 6 push, 8 push toast, ... */
    public int mSource;
    public int mScene;
    /** 1: fill the input with text. */
    public int mode;
    public String text;
    public int selectedGameTabIndex;
    public boolean isFromDiscoveryChange;
    public boolean isFromWemeet;
    public String mPostToken = "";
    public String mPostPageSource = "";
    private boolean mReturnToWemeet;
    private boolean mBlockGameResult;
    private String mGameId = "";

    /** Reads the page's arguments from the message bundle that opened it. */
    public static MsgBundle from(Bundle bundle) {
        MsgBundle b = new MsgBundle();
        // A null bundle gives only defaults, including target uid 0, which ImPageController will
        // not open.
        if (bundle == null) {
            return b;
        }
        b.mTargetUid = bundle.getLong("target_uid", 0L);
        b.mSource = bundle.getInt("im_page_source", 0);
        b.mScene = bundle.getInt("im_page_scene", 0);
        b.mode = bundle.getInt("im_page_mode", 0);
        b.text = bundle.getString("im_page_text");
        b.selectedGameTabIndex = bundle.getInt("im_game_tab_index", 0);
        b.isFromDiscoveryChange = bundle.getBoolean("from_discovery_change", false);
        b.isFromWemeet = bundle.getBoolean("from_wemeet", false);
        // This starts equal to isFromWemeet and may be changed later through setReturnToWemeet.
        b.mReturnToWemeet = b.isFromWemeet;
        // Keys read with a default are "" when missing, never null. text has no default and may be
        // null.
        b.mPostToken = bundle.getString("post_token", "");
        b.mPostPageSource = bundle.getString("post_page_source", "");
        b.mBlockGameResult = bundle.getBoolean("block_game_result", false);
        b.mGameId = bundle.getString("game_id", "");
        return b;
    }

    public boolean isReturnToWemeet() {
        return mReturnToWemeet;
    }

    public void setReturnToWemeet(boolean returnToWemeet) {
        mReturnToWemeet = returnToWemeet;
    }

    /** True when the game that led here asked not to show its result card. */
    public boolean getBlockGameResult() {
        return mBlockGameResult;
    }

    public String getGameId() {
        return mGameId;
    }
}
