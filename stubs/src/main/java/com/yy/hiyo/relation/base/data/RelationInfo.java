// Stand-in for the relation module's observable relation with one user.
package com.yy.hiyo.relation.base.data;

import com.yy.base.event.kvo.KvoFieldAnnotation;
import com.yy.base.event.kvo.KvoSource;

/** The relation with one user; observers bind to the field "relation". */
public class RelationInfo extends KvoSource {

    public static final String KVO_RELATION = "relation";

    private final long mUid;

    @KvoFieldAnnotation(name = KVO_RELATION)
    private Relation mRelation = Relation.NONE;

    public RelationInfo(long uid) {
        mUid = uid;
    }

    public long getUid() {
        return mUid;
    }

    /** Changes the relation and notifies the bound observers. */
    public void setRelation(Relation relation) {
        setValue(KVO_RELATION, relation);
    }

    /** True when I follow this user (a friend is followed too). */
    public boolean isFollow() {
        return mRelation == Relation.FOLLOW || mRelation == Relation.FRIEND;
    }

    public boolean isFriend() {
        return mRelation == Relation.FRIEND;
    }

    /** True when this user follows me. */
    public boolean isFan() {
        return mRelation == Relation.FANS || mRelation == Relation.FRIEND;
    }

    @Override
    public String toString() {
        return "RelationInfo{" + mUid + " " + mRelation + "}";
    }
}
