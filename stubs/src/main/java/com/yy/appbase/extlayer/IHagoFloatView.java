// Stand-in for the ext layer's floating view contract.
package com.yy.appbase.extlayer;

import android.view.View;

public interface IHagoFloatView {
    View getFloatView();

    void hideView();

    void onReAttachWindow();
}
