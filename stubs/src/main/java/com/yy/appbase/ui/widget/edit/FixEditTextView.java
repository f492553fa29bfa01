// Stand-in for the app's EditText that reports pastes.
package com.yy.appbase.ui.widget.edit;

import android.content.Context;
import android.util.AttributeSet;

import com.yy.base.memoryrecycle.views.YYEditText;

public class FixEditTextView extends YYEditText {
    public interface TextPasteCallback {
        void onTextPaste();
    }

    private TextPasteCallback mPasteCallback;

    public FixEditTextView(Context context) {
        super(context);
    }

    public FixEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextPasteCallback(TextPasteCallback callback) {
        mPasteCallback = callback;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean handled = super.onTextContextMenuItem(id);
        if ((id == android.R.id.paste || id == android.R.id.pasteAsPlainText) && mPasteCallback != null) {
            mPasteCallback.onTextPaste();
        }
        return handled;
    }
}
