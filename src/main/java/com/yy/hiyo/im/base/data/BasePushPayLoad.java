package com.yy.hiyo.im.base.data;

/**
 * The push payload part of a typed private message.
 */
public interface BasePushPayLoad {
}
