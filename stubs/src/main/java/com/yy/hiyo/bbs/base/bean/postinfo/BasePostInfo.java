// Stand-in for the posts module's post.
package com.yy.hiyo.bbs.base.bean.postinfo;

import java.util.ArrayList;
import java.util.List;

/** A post: who wrote it, its text and pictures, when, and whether I liked it. */
public class BasePostInfo {

    private String mPostId = "";
    private int mPostType;
    private String mCreatorAvatar = "";
    private String mContent = "";
    private List<String> mImageUrls = new ArrayList<>();
    private long mCreateTime;
    private boolean mLiked;

    public String getPostId() {
        return mPostId;
    }

    public void setPostId(String postId) {
        mPostId = postId;
    }

    public int getPostType() {
        return mPostType;
    }

    public void setPostType(int postType) {
        mPostType = postType;
    }

    public String getCreatorAvatar() {
        return mCreatorAvatar;
    }

    public void setCreatorAvatar(String creatorAvatar) {
        mCreatorAvatar = creatorAvatar;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public List<String> getImageUrls() {
        return mImageUrls;
    }

    /** Seconds since the epoch. */
    public long getCreateTime() {
        return mCreateTime;
    }

    public boolean getLiked() {
        return mLiked;
    }

    public void setLiked(boolean liked) {
        mLiked = liked;
    }
}
