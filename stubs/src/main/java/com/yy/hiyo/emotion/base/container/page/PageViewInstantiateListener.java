// Stand-in for the emoticon panel's page-view factory.
package com.yy.hiyo.emotion.base.container.page;

import android.view.View;
import android.view.ViewGroup;

public interface PageViewInstantiateListener {
    /** Creates the page's view; null shows an empty page. */
    View instantiateItem(ViewGroup container, int position);
}
