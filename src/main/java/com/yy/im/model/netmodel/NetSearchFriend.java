package com.yy.im.model.netmodel;

import com.google.gson.annotations.SerializedName;
import com.yy.im.model.SearchFriend;

import java.util.List;

/**
 * The server's answer to a search by nick: the users found.
 */
public class NetSearchFriend {
    /**
     * Gson fills this from the "users" array; it stays null when the answer has none.
     */
    @SerializedName("users")
    public List<SearchFriend> mUserInfo;
}
