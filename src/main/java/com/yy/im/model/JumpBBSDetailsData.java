package com.yy.im.model;

/**
 * Where a bbs notice toast leads: the post (or its parent post) and how to open it.
 */
public class JumpBBSDetailsData {
    /** 0 a post notice, otherwise the notice list. */
    private final int mType;
    /**
     * The parent post's id; the existing jump type note says 0 opens this post.
     */
    private final String mPpostId;
    private final String mPostId;
    private final int mPostType;
    private final boolean mNeedback;
    /** 0 opens the parent post at the post, otherwise the post itself. */
    private final int mJumpType;
    private final int mPpostsource;
    private final String mChannelid;
    private final boolean mQualityComment;
    private final int mPtype;

    /**
     * All values are stored as passed, with no checks; the string fields may be null.
     */
    public JumpBBSDetailsData(int type, String ppostId, String postId, int postType, boolean needback,
                              int jumpType, int ppostsource, String channelid, boolean qualityComment,
                              int ptype) {
        mType = type;
        mPpostId = ppostId;
        mPostId = postId;
        mPostType = postType;
        mNeedback = needback;
        mJumpType = jumpType;
        mPpostsource = ppostsource;
        mChannelid = channelid;
        mQualityComment = qualityComment;
        mPtype = ptype;
    }

    public int getType() {
        return mType;
    }

    public String getPpostId() {
        return mPpostId;
    }

    public String getPostId() {
        return mPostId;
    }

    public int getPostType() {
        return mPostType;
    }

    /**
     * Passed through as given; nothing in this class reads it.
     */
    public boolean getNeedback() {
        return mNeedback;
    }

    public int getJumpType() {
        return mJumpType;
    }

    public int getPpostsource() {
        return mPpostsource;
    }

    public String getChannelid() {
        return mChannelid;
    }

    public boolean isQualityComment() {
        return mQualityComment;
    }

    public int getPtype() {
        return mPtype;
    }
}
