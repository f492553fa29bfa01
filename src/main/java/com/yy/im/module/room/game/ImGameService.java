package com.yy.im.module.room.game;

import android.text.TextUtils;

import com.yy.appbase.account.AccountUtil;
import com.yy.base.utils.SettingFlags;

/**
 * Keeps the IM module's game state for each user in the settings.
 */
public class ImGameService implements IImGameService {
    /**
     * The uid is appended, so each signed-in user keeps their own last game.
     */
    private static final String KEY_LAST_PARTY_GAME = "im_last_played_party_game_";

    @Override
    public void saveLastPlayedPartyGame(String gid) {
        // An empty gid keeps the game saved before.
        if (TextUtils.isEmpty(gid)) {
            return;
        }
        SettingFlags.setStringValue(KEY_LAST_PARTY_GAME + AccountUtil.getUid(), gid);
    }
}
