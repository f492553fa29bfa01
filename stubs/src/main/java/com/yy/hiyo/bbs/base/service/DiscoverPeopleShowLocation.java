// Stand-in for where recommended people are shown.
package com.yy.hiyo.bbs.base.service;

public enum DiscoverPeopleShowLocation {
    HOME
}
