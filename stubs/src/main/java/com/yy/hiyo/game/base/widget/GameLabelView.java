// Stand-in for the game module's small label (new, hot, ...) on a game card.
package com.yy.hiyo.game.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class GameLabelView extends TextView {
    public GameLabelView(Context context) {
        super(context);
    }

    public GameLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 0 hides the label; 1 new, 2 hot, anything else a plain tag. */
    public void setGameLabel(int label) {
        if (label == 0) {
            setVisibility(View.GONE);
            return;
        }
        setText(label == 1 ? "NEW" : label == 2 ? "HOT" : "TAG");
        setVisibility(View.VISIBLE);
    }
}
