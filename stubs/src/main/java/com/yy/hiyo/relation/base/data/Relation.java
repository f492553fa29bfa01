// Stand-in for the relation module's relation kinds.
package com.yy.hiyo.relation.base.data;

/** How the signed-in user and another user are related. */
public enum Relation {
    NONE,
    /** I follow them. */
    FOLLOW,
    /** They follow me. */
    FANS,
    /** We follow each other. */
    FRIEND;

    public static Relation of(boolean iFollow, boolean followsMe) {
        if (iFollow && followsMe) {
            return FRIEND;
        }
        return iFollow ? FOLLOW : (followsMe ? FANS : NONE);
    }
}
