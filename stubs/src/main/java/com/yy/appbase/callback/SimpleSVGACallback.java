// Stand-in for the app's SVGA callback with empty defaults.
package com.yy.appbase.callback;

import com.opensource.svgaplayer.hago.SVGACallback;

/** Override only what is needed. */
public class SimpleSVGACallback implements SVGACallback {
    @Override
    public void onPause() {
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onRepeat() {
    }

    @Override
    public void onStep(int frame, double percentage) {
    }
}
