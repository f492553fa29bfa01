// Stand-in for the IM SDK's message-queue service.
package com.hummer.im.service;

import com.hummer.im._internals.mq.Source;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The private queues the user listens to; pushes naming another queue are dropped. */
public class MQService {
    /** How the queues are read after open; this stand-in has no backlog, so both read live pushes. */
    public enum FetchStrategy {
        Continuously, SkipFetched
    }

    private final Set<Source> mSources = ConcurrentHashMap.newKeySet();

    public void addSource(Source source) {
        mSources.add(source);
    }

    boolean hasSource(String name) {
        for (Source source : mSources) {
            if (source.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
