// Stand-in for the app framework's image view used by the image loader: a plain image view.
package com.yy.base.imageloader.view;

import android.content.Context;
import android.util.AttributeSet;

import com.yy.base.memoryrecycle.views.YYImageView;

public class RecycleImageView extends YYImageView {

    public RecycleImageView(Context context) {
        super(context);
    }

    public RecycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Drops the shown image, e.g. before a new one is loaded. */
    public void setImageDrawableToNull() {
        setImageDrawable(null);
    }
}
