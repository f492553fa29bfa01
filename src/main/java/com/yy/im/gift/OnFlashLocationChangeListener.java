package com.yy.im.gift;

/**
 * Hears where the bottom edge of the in-chat game panel is, in window coordinates ({x, y}), so
 * effects shown above the panel can follow it.
 */
public interface OnFlashLocationChangeListener {
    void onLocationChange(int[] location);
}
