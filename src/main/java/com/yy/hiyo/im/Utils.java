package com.yy.hiyo.im;

import android.net.Uri;
import android.text.TextUtils;

import com.yy.appbase.account.AccountUtil;

import java.util.Map;

/**
 * Session ids of the IM module.
 */
public class Utils {

    /** Base of the sessions of official accounts (game publics included). */
    private static final String OFFICIAL_ACCOUNT_SESSION = "oas";

    /**
     * The session of two users: both uids, the smaller first, so each side builds the same id,
     * e.g. (7, 3) and (3, 7) both give "3_7".
     */
    public static String getSessionId(long uid1, long uid2) {
        long low = Math.min(uid1, uid2);
        long high = Math.max(uid1, uid2);
        return low + "_" + high;
    }

    /** A session id narrowed to one game or sub-account: "session_id"; an empty id keeps it as is. */
    public static String appendGameSessionId(String sessionId, String id) {
        if (TextUtils.isEmpty(id)) {
            return sessionId;
        }
        return sessionId + "_" + id;
    }

    /** The current user's session with a game's public account, keyed by the game id. */
    public static String getMyGamePublicSessionId(String gameId) {
        // Game publics and official accounts share one base, so a game id equal to a sub-account
        // id gives the same session. For example, with uid 5 both "12" ids give "oas_5_12".
        return appendGameSessionId(getOfficialAccountBaseSessionId(), gameId);
    }

    /** The current user's session with an official account, keyed by its sub-account id. */
    public static String getOfficialAccountSessionId(String subAccountId) {
        return appendGameSessionId(getOfficialAccountBaseSessionId(), subAccountId);
    }

    /** The session id the current user's official-account messages carry. */
    private static String getOfficialAccountBaseSessionId() {
        // Reads the current uid on every call, so the ids follow the account; for example, uid 5
        // gives "oas_5".
        return OFFICIAL_ACCOUNT_SESSION + "_" + AccountUtil.getUid();
    }

    /** Adds the params to the url's query, keeping what it has. */
    public static String appendParamsToUrl(String url, Map<String, String> params) {
        // An empty url or empty params returns the url unchanged, null included.
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // appendQueryParameter encodes and adds but never replaces, so a key the url already
            // has appears twice.
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build().toString();
    }
}
