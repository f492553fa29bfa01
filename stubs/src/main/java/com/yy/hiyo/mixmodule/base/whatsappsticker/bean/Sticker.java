// Stand-in for the mixed features module's sticker (read from JSON).
package com.yy.hiyo.mixmodule.base.whatsappsticker.bean;

public class Sticker {
    public String downloadUrl;
}
