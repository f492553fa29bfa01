// Stand-in for the GIF views' callback to their host.
package com.yy.hiyo.emotion.base.gif;

import com.yy.hiyo.emotion.base.gif.bean.GifSet;

public interface GifViewDelegate {
    void onGifSelected(GifSet gifSet);

    void onGifSearchOpened(boolean opened);
}
