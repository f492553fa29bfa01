// Stand-in for the relation module's follow-button click hook.
package com.yy.hiyo.relation.base.follow.view;

import com.yy.hiyo.relation.base.data.RelationInfo;

public interface IFollowClickInterceptor {
    /** Returns true to stop the button's own handling of the click. */
    boolean interceptor(RelationInfo followStatus);
}
