// Stand-in for the app framework's popup menu item listener.
package com.yy.framework.core.ui.dialog.popmenu;

import android.widget.PopupWindow;

public interface OnItemClickListener {
    void onItemClick(PopupWindow window, int index);
}
