// Stand-in for the app framework's edit text: a plain EditText.
package com.yy.base.memoryrecycle.views;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.EditText;

public class YYEditText extends EditText {

    public YYEditText(Context context) {
        super(context);
    }

    public YYEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YYEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
