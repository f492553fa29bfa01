// Stand-in for the discover module's observable recommended-people data.
package com.yy.hiyo.bbs.base.bean.discoverpeople;

import com.yy.base.event.kvo.KvoFieldAnnotation;
import com.yy.base.event.kvo.KvoSource;
import com.yy.base.event.kvo.list.KvoList;
import com.yy.hiyo.bbs.base.bean.DiscoverUserItem;

/** People recommended on the home page; changes notify the field "homeDiscoverPeople". */
public class DiscoverPeopleModuleData extends KvoSource {

    public static final String KVO_HOME_DISCOVER_PEOPLE = "homeDiscoverPeople";

    @KvoFieldAnnotation(name = KVO_HOME_DISCOVER_PEOPLE)
    public final KvoList<DiscoverUserItem> homeDiscoverPeople = new KvoList<>(this, KVO_HOME_DISCOVER_PEOPLE);
}
