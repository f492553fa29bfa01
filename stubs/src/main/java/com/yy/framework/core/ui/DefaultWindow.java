// Stand-in for the app framework's default window: adds a panel layer on top of the window's layers.
package com.yy.framework.core.ui;

import android.content.Context;

public class DefaultWindow extends AbstractWindow {
    private PanelLayer mPanelLayer;

    public DefaultWindow(Context context, UICallBacks callBacks, String name) {
        super(context, callBacks, name);
    }

    /** Made on first use, above the other layers. */
    public PanelLayer getPanelLayer() {
        if (mPanelLayer == null) {
            mPanelLayer = new PanelLayer(getContext());
            addView(mPanelLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return mPanelLayer;
    }
}
