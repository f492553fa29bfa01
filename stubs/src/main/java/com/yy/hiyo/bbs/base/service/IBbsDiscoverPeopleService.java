// Stand-in for the discover module's recommended-people service.
package com.yy.hiyo.bbs.base.service;

import com.yy.appbase.service.IService;
import com.yy.hiyo.bbs.base.bean.discoverpeople.DiscoverPeopleModuleData;
import com.yy.hiyo.proto.ProtoManager;

public interface IBbsDiscoverPeopleService extends IService {

    /** The observable result of fetchDiscoverPeople. */
    DiscoverPeopleModuleData getModuleData();

    /** Loads one page of recommended people into getModuleData(). */
    void fetchDiscoverPeople(DiscoverPeopleShowLocation location, DiscoverPeopleSource source, ProtoManager.Page page);
}
