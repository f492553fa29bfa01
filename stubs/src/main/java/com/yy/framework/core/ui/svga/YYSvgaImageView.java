// Stand-in for the app framework's SVGA view: the plain SVGA player view, no animation.
package com.yy.framework.core.ui.svga;

import android.content.Context;
import android.util.AttributeSet;

import com.opensource.svgaplayer.hago.SVGAImageView;

public class YYSvgaImageView extends SVGAImageView {
    public YYSvgaImageView(Context context) {
        super(context);
    }

    public YYSvgaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
