package com.yy.hiyo.im;

import androidx.lifecycle.Observer;

import com.yy.hiyo.im.base.IChatSession;

import java.util.List;

/**
 * The IM module's data as other modules see it.
 */
public interface IImModuleData {
    /**
     * A forever observer is tied to no lifecycle; pair each call with
     * removeNormalChatSessionsObserver.
     */
    void observeNormalChatSessionsForever(Observer<List<IChatSession>> observer);

    void removeNormalChatSessionsObserver(Observer<List<IChatSession>> observer);
}
