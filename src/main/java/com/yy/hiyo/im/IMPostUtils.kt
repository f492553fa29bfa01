package com.yy.hiyo.im

import com.yy.hiyo.bbs.base.bean.postinfo.BasePostInfo

/**
 * Turns a bbs post into the data a chat row shows.
 */
object IMPostUtils {

    /** Null for a post without an id. */
    fun parseToIMPostData(postInfo: BasePostInfo?): IMPostData? {
        val postId = postInfo?.postId
        // isNullOrEmpty also smart-casts postId to a non-null String for the assignment below.
        if (postInfo == null || postId.isNullOrEmpty()) {
            return null
        }
        // A missing image list counts as no images, so imageCount is 0 and image is empty.
        val images = postInfo.imageUrls ?: emptyList<String>()
        return IMPostData().apply {
            this.postId = postId
            postType = postInfo.postType
            time = postInfo.createTime
            content = postInfo.content ?: ""
            image = images.firstOrNull() ?: ""
            creatorAvatar = postInfo.creatorAvatar ?: ""
            imageCount = images.size
            liked = postInfo.liked
        }
    }
}
