// Stand-in for the over-scroll offset listener.
package com.yy.appbase.ui.widget.overscroll;

public interface IOverScrollUpdateListener {
    void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset);
}
