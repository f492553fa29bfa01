// Stand-in for the app framework's dialog manager: shows one android dialog at a time.
package com.yy.framework.core.ui.dialog.frame;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yy.framework.core.ui.dialog.popmenu.ButtonItem;
import com.yy.framework.core.ui.dialog.popmenu.OnItemClickListener;

import java.util.List;

public class DialogLinkManager {
    private final Context mContext;
    private Dialog mDialog;

    public DialogLinkManager(Context context) {
        mContext = context;
    }

    /** Shows the dialog in place of the current one. */
    public void showDialog(BaseDialog content) {
        if (content == null) {
            return;
        }
        dismissDialog();
        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog = dialog;
        content.init(dialog);
        dialog.show();
    }

    public void dismissDialog() {
        if (mDialog != null) {
            Dialog dialog = mDialog;
            mDialog = null;
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /** A list of buttons; a tap closes the list and runs the button's action. */
    public void showCommonPopupDialog(List<ButtonItem> items, boolean cancelable, boolean cancelOnTouchOutside) {
        if (items == null || items.isEmpty()) {
            return;
        }
        dismissDialog();
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = items.get(i).getText();
        }
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setItems(texts, (d, which) -> {
                    dismissDialog();
                    items.get(which).click();
                })
                .setCancelable(cancelable)
                .create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        mDialog = dialog;
        dialog.show();
    }

    public void showCommonPopupDialog(int dialogId, List<ButtonItem> items, boolean cancelable,
                                      boolean cancelOnTouchOutside) {
        showCommonPopupDialog(items, cancelable, cancelOnTouchOutside);
    }

    /**
     * A menu of texts in a popup window; a tap closes it and reports the index. Shown below the anchor
     * when showAsDropDown is set, otherwise the caller places it.
     */
    public PopupWindow showPopupMenuDialog(View anchor, String[] items, int[] txtColors, boolean showAsDropDown,
                                           OnItemClickListener listener) {
        LinearLayout list = new LinearLayout(mContext);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        final PopupWindow window = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                mContext.getResources().getDisplayMetrics());
        for (int i = 0; i < items.length; i++) {
            final int index = i;
            TextView item = new TextView(mContext);
            item.setText(items[i]);
            item.setPadding(pad, pad, pad, pad);
            if (txtColors != null && i < txtColors.length) {
                item.setTextColor(txtColors[i]);
            }
            item.setOnClickListener(v -> {
                window.dismiss();
                if (listener != null) {
                    listener.onItemClick(window, index);
                }
            });
            list.addView(item);
        }
        if (showAsDropDown && anchor != null) {
            window.showAsDropDown(anchor);
        }
        return window;
    }
}
