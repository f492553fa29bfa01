// Stand-in for the data-binding adapters library's ViewBindingAdapter.
package androidx.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewBindingAdapter {
    public static void setBackground(View view, Drawable drawable) {
        // The library falls back to setBackgroundDrawable below API 16; this stub always calls
        // setBackground.
        view.setBackground(drawable);
    }
}
