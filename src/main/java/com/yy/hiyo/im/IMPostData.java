/*
 * A plain mutable holder with no checks: fields stay null, 0 or false until set.
 * IMPostUtils.parseToIMPostData fills every field, putting "" in place of missing content, image
 * and avatar, while the time may stay null.
 */
package com.yy.hiyo.im;

/**
 * A post shared into a chat, as the chat row shows it.
 */
public class IMPostData {
    private String mPostId;
    private int mPostType;
    /** Creation time in ms, null when unknown. */
    private Long mTime;
    private String mContent;
    /** The first image's url. */
    private String mImage;
    private String mCreatorAvatar;
    /**
     * The size of the post's image list, 0 when the post has none.
     */
    private int mImageCount;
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

    public Long getTime() {
        return mTime;
    }

    public void setTime(Long time) {
        mTime = time;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public String getCreatorAvatar() {
        return mCreatorAvatar;
    }

    public void setCreatorAvatar(String creatorAvatar) {
        mCreatorAvatar = creatorAvatar;
    }

    public int getImageCount() {
        return mImageCount;
    }

    public void setImageCount(int imageCount) {
        mImageCount = imageCount;
    }

    /**
     * Named getLiked rather than isLiked, so Kotlin code such as IMPostUtils reads and writes it
     * as the property liked; renaming it to isLiked would change that property's name.
     */
    public boolean getLiked() {
        return mLiked;
    }

    public void setLiked(boolean liked) {
        mLiked = liked;
    }
}
