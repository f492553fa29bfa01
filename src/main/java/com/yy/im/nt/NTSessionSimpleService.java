package com.yy.im.nt;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.yy.hiyo.im.base.IChatSession;
import com.yy.hiyo.im.base.INTSessionService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The simple session service: one live list per session group, the same list for every caller.
 * The chat list itself keeps the sessions; these groups start empty.
 */
public class NTSessionSimpleService implements INTSessionService {
    private final Map<Integer, MutableLiveData<List<IChatSession>>> mGroups = new HashMap<>();

    @Override
    public synchronized LiveData<List<IChatSession>> getSessionsWithGroupType(int groupType) {
        MutableLiveData<List<IChatSession>> data = mGroups.get(groupType);
        if (data == null) {
            data = new MutableLiveData<>();
            data.postValue(new ArrayList<>());
            mGroups.put(groupType, data);
        }
        return data;
    }
}
