// Stand-in for the app framework's marker of windows that hide push toasts.
package com.yy.framework.core.ui;

public interface IHidePushToast {
    boolean isHidePushToast();
}
