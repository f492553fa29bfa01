package com.yy.im.module.room.sticker.view;

import android.content.Context;
import android.widget.FrameLayout;

/** The WhatsApp sticker page of the emoji panel (the input layout keeps it turned off). */
public class WhatsAppStickerPanel extends FrameLayout {

    public WhatsAppStickerPanel(Context context) {
        super(context);
    }

    /** The page became the shown page of the panel. */
    public void onPanelShow() {
        // Lays the page out again now that it is the one shown.
        requestLayout();
    }
}
