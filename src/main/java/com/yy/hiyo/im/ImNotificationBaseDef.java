package com.yy.hiyo.im;

/**
 * Notification ids of the IM module that other modules may listen to.
 */
public class ImNotificationBaseDef {
}
