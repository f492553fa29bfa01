package com.yy.hiyo.im;

import com.yy.appbase.envsetting.uriprovider.UriProvider;
import com.yy.appbase.http.HttpUtil;
import com.yy.appbase.http.INetRespCallback;
import com.yy.im.model.netmodel.NetSearchFriend;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the IM module to the ikxd server.
 */
public class ImRepository {
    public static final String PATH_SEARCH_NICK = "/friend/search_nick";

    /** Users whose nick contains the keyword, a page of limit from the offset. */
    public static void searchFriendsWithNick(String keyword, int offset, int limit,
                                             INetRespCallback<NetSearchFriend> callback) {
        Map<String, String> params = new HashMap<>();
        // A null keyword is sent as an empty nick.
        params.put("nick", keyword == null ? "" : keyword);
        // Offset and limit go as decimal text; for example, offset 20 with limit 10 asks for the
        // third page of ten.
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        HttpUtil.httpReq(UriProvider.getIkxdSvrHost() + PATH_SEARCH_NICK, params, 1, callback);
    }
}
