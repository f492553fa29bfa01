package com.yy.hiyo.im.base.data;

/**
 * The content part of a typed private message; each message type extends it.
 */
public class BaseContent {
}
