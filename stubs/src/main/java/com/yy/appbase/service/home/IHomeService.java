// Stand-in for the app's home page service.
package com.yy.appbase.service.home;

import androidx.lifecycle.LiveData;

import com.yy.appbase.service.IService;

public interface IHomeService extends IService {
    PageType getCurrentPageType();

    LiveData<? extends IMainPageState> currentPageState();

    void toDiscover(DiscoverPageType type);
}
