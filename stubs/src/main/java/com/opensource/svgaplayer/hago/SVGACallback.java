// Stand-in for the svgaplayer library's SVGACallback.
package com.opensource.svgaplayer.hago;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
