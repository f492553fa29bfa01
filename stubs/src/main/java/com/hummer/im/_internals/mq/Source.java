// Stand-in for the IM SDK's message-queue Source.
package com.hummer.im._internals.mq;

/** A message queue the SDK receives from; only private (named) queues are used. */
public class Source {
    private final Private mPrivate;

    public Source(Private privateSource) {
        mPrivate = privateSource;
    }

    public String getName() {
        return mPrivate.mName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Source && ((Source) o).getName().equals(getName());
    }

    @Override
    public int hashCode() {
        return getName().hashCode();
    }

    @Override
    public String toString() {
        return "Source{" + getName() + "}";
    }

    public static class Private {
        final String mName;

        public Private(String name) {
            mName = name;
        }
    }
}
