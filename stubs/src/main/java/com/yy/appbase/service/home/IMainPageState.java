// Stand-in for the home page's current tab state.
package com.yy.appbase.service.home;

public interface IMainPageState {
    PageType getType();
}
