// Stand-in for the app framework's panel layer of a window: shows and hides panels.
package com.yy.framework.core.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class PanelLayer extends FrameLayout {
    public PanelLayer(Context context) {
        super(context);
    }

    public void showPanel(BasePanel panel, boolean animated) {
        if (panel == null) {
            return;
        }
        if (panel.getParent() == null) {
            addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        panel.onShow(animated);
    }

    public void hidePanel(BasePanel panel, boolean animated) {
        if (panel == null || panel.getParent() != this) {
            return;
        }
        removeView(panel);
        panel.onHide(animated);
    }
}
