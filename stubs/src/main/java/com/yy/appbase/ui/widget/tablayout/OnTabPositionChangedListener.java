// Stand-in for the tab layout's position listener.
package com.yy.appbase.ui.widget.tablayout;

public interface OnTabPositionChangedListener {
    void onUpdateTabPosition(int tabIndex);
}
