package com.yy.im.parse;

/**
 * The controller a message parser belongs to.
 */
public interface IMsgParseCtlCallback {
}
