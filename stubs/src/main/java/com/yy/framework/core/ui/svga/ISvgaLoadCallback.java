// Stand-in for the app framework's SVGA load callback.
package com.yy.framework.core.ui.svga;

import com.opensource.svgaplayer.hago.SVGAVideoEntity;

public interface ISvgaLoadCallback {
    void onFinished(SVGAVideoEntity entity);

    void onFailed(Exception e);
}
