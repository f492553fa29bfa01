// Stand-in for the dynamic resource module's loader of remote animation files.
package com.yy.hiyo.dyres.api

import android.util.Log
import com.opensource.svgaplayer.hago.SVGAImageView
import com.yy.framework.core.ui.svga.ISvgaLoadCallback
import com.yy.hiyo.dyres.inner.DResource

/** Resources live on a remote host; with no network here every load fails plainly. */
object DyResLoader {
    private const val TAG = "DyResLoader"

    fun loadSvga(view: SVGAImageView?, resource: DResource?, callback: ISvgaLoadCallback?) {
        Log.i(TAG, "not loaded (no network): $resource")
        callback?.onFailed(Exception("resource not available offline: $resource"))
    }

    fun loadSvga(view: SVGAImageView?, resource: DResource?, autoPlay: Boolean) {
        Log.i(TAG, "not loaded (no network): $resource, autoPlay $autoPlay")
    }
}
