// Stand-in for the app's placeholder that is replaced by a real view on demand.
package com.yy.appbase.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** An empty view that puts the given view in its place (same parent, index and layout params). */
public class YYPlaceHolderView extends View {
    public YYPlaceHolderView(Context context) {
        super(context);
    }

    public YYPlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void inflate(View view) {
        if (!(getParent() instanceof ViewGroup) || view == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) getParent();
        int index = parent.indexOfChild(this);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        parent.removeViewInLayout(this);
        if (view.getId() == NO_ID) {
            view.setId(getId());
        }
        parent.addView(view, index, getLayoutParams());
    }
}
