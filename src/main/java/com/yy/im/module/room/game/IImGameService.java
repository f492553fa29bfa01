package com.yy.im.module.room.game;

import com.yy.appbase.service.IService;

/**
 * Game state of the IM module kept for the signed-in user.
 */
public interface IImGameService extends IService {
    /** Remembers the party game the user last started from a chat. */
    void saveLastPlayedPartyGame(String gid);
}
