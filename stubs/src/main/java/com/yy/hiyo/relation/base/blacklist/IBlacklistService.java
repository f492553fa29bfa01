// Stand-in for the relation module's blacklist service.
package com.yy.hiyo.relation.base.blacklist;

import com.yy.appbase.service.IService;

import java.util.List;

/** The users the signed-in user has blacklisted. */
public interface IBlacklistService extends IService {

    /** Uids on the blacklist; empty when none. */
    List<Long> getBlacklist();

    BlacklistStatus isInBlacklist(long uid);

    /** Puts the user on the blacklist; true when done. */
    boolean addBlacklist(long uid);
}
