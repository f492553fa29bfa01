// Stand-in for the user module's request to open a profile page.
package com.yy.hiyo.user.base.profilesource;

/** Whose profile to open, and from where (for the page's reports). */
public class ProfileReportBean extends ProfileSourceBean {

    private long mUid;
    private int mShowSource;

    public long getUid() {
        return mUid;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    public int getShowSource() {
        return mShowSource;
    }

    public void setShowSource(int showSource) {
        mShowSource = showSource;
    }

    /** The pages a profile can be opened from. */
    public static final class ShowSource {
        private static final int CHAT = 1;
        private static final int CHAT_LIST = 2;
        private static final int FRIENDS = 3;
        private static final int SEARCH = 4;
        private static final int PLAY_WITH_FRIENDS = 5;
        private static final int WHO_HAS_SEEN_ME = 6;

        private ShowSource() {
        }

        public static int getChat() {
            return CHAT;
        }

        public static int getChatList() {
            return CHAT_LIST;
        }

        public static int getFriends() {
            return FRIENDS;
        }

        public static int getSearch() {
            return SEARCH;
        }

        public static int getPlayWithFriends() {
            return PLAY_WITH_FRIENDS;
        }

        public static int getWhoHasSeenMe() {
            return WHO_HAS_SEEN_ME;
        }
    }
}
