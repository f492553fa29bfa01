// Stand-in for which page asks for recommended people.
package com.yy.hiyo.bbs.base.service;

public enum DiscoverPeopleSource {
    DISCOVER_TAB
}
