// Stand-in for the over-scroll effect contract.
package com.yy.appbase.ui.widget.overscroll;

public interface IOverScrollDecor {
    void setOverScrollUpdateListener(IOverScrollUpdateListener listener);

    /** Caps how far the view may be pulled toward the left (pixels). */
    void setMaxLeftSlideDistance(int distance);
}
