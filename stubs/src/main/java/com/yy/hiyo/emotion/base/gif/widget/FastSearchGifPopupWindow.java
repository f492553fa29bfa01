// Stand-in for the popup that suggests GIFs for the typed text.
package com.yy.hiyo.emotion.base.gif.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.yy.hiyo.emotion.base.gif.GifViewDelegate;

/**
 * Would show GIFs matching the typed text above the input. GIF search needs the network, which
 * this host does not have, so no suggestion is ever found and the popup stays hidden.
 */
public class FastSearchGifPopupWindow extends PopupWindow {

    public interface FastSearchListener {
        void onItemClickListener();

        void onScroll();

        void onShow();
    }

    private FastSearchListener mListener;

    public FastSearchGifPopupWindow(Context context, EditText editText, View anchor, GifViewDelegate delegate) {
        super(context);
    }

    public void setFastSearchListener(FastSearchListener listener) {
        mListener = listener;
    }
}
