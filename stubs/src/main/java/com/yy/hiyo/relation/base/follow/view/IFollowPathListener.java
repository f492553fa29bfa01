// Stand-in for the relation module's follow-path listener.
package com.yy.hiyo.relation.base.follow.view;

public interface IFollowPathListener {
    /** The path (EPath value) the shown follow belongs to. */
    void updateFollowEPath(int ePath);
}
