// Stand-in for the relation module's follow-status listener.
package com.yy.hiyo.relation.base.follow.view;

import com.yy.hiyo.relation.base.data.Relation;
import com.yy.hiyo.relation.base.data.RelationInfo;

public interface IFollowStatusListener {
    /** Called on bind and on every change; oldStatus is null on bind. */
    void updateFollowStatus(RelationInfo followStatus, Relation oldStatus);
}
