package com.yy.hiyo.im;

/**
 * The suggested-friends view model as other modules see it.
 */
public interface ISuggestedFriendViewModel {
}
