package com.yy.hiyo.im.base;

import android.text.TextUtils;

import com.yy.appbase.account.AccountUtil;
import com.yy.base.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The push tags of this client: pairs of kind and value, e.g. ["lang", "en", "country", "VN"].
 * Pulls send them all; group subscriptions use the values.
 */
public class PushTagManager {
    /**
     * Kind and value alternate in one flat list, so its size is always even.
     */
    private static final List<String> sTags = new ArrayList<>();
    private static boolean sInited;

    public static synchronized boolean isInited() {
        return sInited;
    }

    /** Builds the tags from the language and the account's country. */
    public static synchronized void initTag() {
        // Cleared first, so calling initTag again replaces the tags instead of appending them.
        sTags.clear();
        addTag("lang", SystemUtils.getLang());
        addTag("country", AccountUtil.realCountry());
        sInited = true;
    }

    private static void addTag(String kind, String value) {
        // An empty value drops its kind too, keeping the pairs aligned. For example, with no
        // country the list is ["lang", "en"].
        if (!TextUtils.isEmpty(value)) {
            sTags.add(kind);
            sTags.add(value);
        }
    }

    /** A copy of the tags, built on first use. */
    public static synchronized List<String> getTagList() {
        if (!sInited) {
            initTag();
        }
        // A copy, so callers cannot change the shared list outside the lock.
        return new ArrayList<>(sTags);
    }
}
