package com.yy.im.module.room.post;

/** Layout of a shared post in chat: V1 is message type 57, V2 type 68. */
public enum PostItemVersion {
    /**
     * Each value stands for exactly one message type, as listed above.
     */
    V1, V2
}
