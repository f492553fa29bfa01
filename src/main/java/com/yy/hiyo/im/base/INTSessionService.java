package com.yy.hiyo.im.base;

import androidx.lifecycle.LiveData;

import com.yy.appbase.service.IService;

import java.util.List;

/**
 * Sessions by group.
 */
public interface INTSessionService extends IService {
    /** @param groupType an NTSessionGroupType value */
    LiveData<List<IChatSession>> getSessionsWithGroupType(int groupType);
}
