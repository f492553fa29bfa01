// Stand-in for the home page's tab types.
package com.yy.appbase.service.home;

public enum PageType {
    CHAT,
    DISCOVERY
}
