// Stand-in for the app framework's KVO list helper: reads what kind of list change an event carries.
package com.yy.base.event.kvo.list;

import com.yy.base.event.kvo.KvoEventIntent;

import java.util.List;

public final class KvoListHelper {

    public enum KvoListChangeType {
        KvoEventArg_Type_Insert,
        KvoEventArg_Type_Remove,
        KvoEventArg_Type_Replace,
        /** The whole list: a plain field change or the call made on binding. */
        KvoEventArg_Type_Reload
    }

    /** A run of positions: [position, position + length). */
    public static class NSRange {
        public final int position;
        public final int length;

        public NSRange(int position, int length) {
            this.position = position;
            this.length = length;
        }
    }

    /** The change a KvoList puts into its events. */
    static final class Change {
        final KvoListChangeType mType;
        final NSRange mRange;

        Change(KvoListChangeType type, NSRange range) {
            mType = type;
            mRange = range;
        }
    }

    private KvoListHelper() {
    }

    public static KvoListChangeType getNotifyType(KvoEventIntent intent) {
        Object extra = intent.extra();
        return extra instanceof Change ? ((Change) extra).mType : KvoListChangeType.KvoEventArg_Type_Reload;
    }

    public static NSRange getNotifyRange(KvoEventIntent intent) {
        Object extra = intent.extra();
        if (extra instanceof Change) {
            return ((Change) extra).mRange;
        }
        Object value = intent.newValue();
        return new NSRange(0, value instanceof List ? ((List<?>) value).size() : 0);
    }
}
