// Stand-in for the app's window names.
package com.yy.appbase.constant;

import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.appbase.service.home.IHomeService;
import com.yy.appbase.service.home.PageType;

public final class WindowNameDef {
    /** The home window; its tabs are named HOME + "_" + tab. */
    public static final String HOME = "Home";

    private WindowNameDef() {
    }

    public static boolean isHomePage(String windowName) {
        return HOME.equals(windowName);
    }

    public static String getHomeTabName(PageType type) {
        return type == null ? HOME : HOME + "_" + type.name();
    }

    /** The current tab's name for the home window; other names unchanged. */
    public static String getNewNameIfHomeTab(String windowName) {
        if (!isHomePage(windowName) || ServiceManagerProxy.getServiceManager() == null) {
            return windowName;
        }
        IHomeService home = ServiceManagerProxy.getServiceManager().getService(IHomeService.class);
        return home == null ? windowName : getHomeTabName(home.getCurrentPageType());
    }
}
