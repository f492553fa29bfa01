// Stand-in for the app framework's image view: a plain ImageView.
package com.yy.base.memoryrecycle.views;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.ImageView;

public class YYImageView extends ImageView {

    public YYImageView(Context context) {
        super(context);
    }

    public YYImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YYImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
