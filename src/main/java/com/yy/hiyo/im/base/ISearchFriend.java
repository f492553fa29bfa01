package com.yy.hiyo.im.base;

/**
 * A user found by a friend search.
 */
public interface ISearchFriend {
}
