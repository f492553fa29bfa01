// Stand-in for the discover page's sub-pages.
package com.yy.appbase.service.home;

public enum DiscoverPageType {
    FOLLOW
}
