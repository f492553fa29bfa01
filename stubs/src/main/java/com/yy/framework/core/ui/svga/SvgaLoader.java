// Stand-in for the app framework's SVGA asset loader: this build carries no SVGA assets, so nothing plays.
package com.yy.framework.core.ui.svga;

import android.util.Log;

import com.opensource.svgaplayer.hago.SVGAImageView;

public class SvgaLoader {
    /** The view keeps what it shows; the missing asset is logged. */
    public static void load(SVGAImageView view, String assetName, boolean autoPlay) {
        Log.i("SvgaLoader", "no svga asset in this build: " + assetName);
    }
}
