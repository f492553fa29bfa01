package com.yy.hiyo.im;

/**
 * The chat tab page as its controller drives it.
 */
public interface IChatSessionPage {
    void onShow(boolean firstShow);

    void onHide();

    void onDestroy();

    /**
     * Called on an account switch; the page stays and only its data resets.
     */
    void resetWhenAccountChange();
}
