// Stand-in for the relation module's paged fans / follow list.
package com.yy.hiyo.relation.base.fans;

import com.yy.appbase.callback.ICommonCallback;
import com.yy.appbase.data.PageData;

/** A paged list of users: refresh loads the first page, next page the following one. */
public interface IFansModel {

    /** With saveTimestamp the listed users are marked seen after loading (no longer new). */
    void listRefresh(ICommonCallback<PageData<FansUserDetails>> callback, boolean saveTimestamp);

    void listNextPage(ICommonCallback<PageData<FansUserDetails>> callback);
}
