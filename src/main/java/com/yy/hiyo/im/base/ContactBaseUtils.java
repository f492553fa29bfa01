package com.yy.hiyo.im.base;

/**
 * State shared by the pages that ask for the contacts permission.
 */
public class ContactBaseUtils {
    /** Whether the dialog that asks for the contacts may show now; pages clear it when they leave. */
    public static boolean S_CAN_CONTACT_DIALOG_SHOW = false;
}
