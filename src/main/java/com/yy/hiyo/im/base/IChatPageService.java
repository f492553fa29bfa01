package com.yy.hiyo.im.base;

import com.yy.appbase.service.IService;
import com.yy.hiyo.im.base.data.BaseTab;

import java.util.List;

/**
 * The IM home page with its tabs.
 */
public interface IChatPageService extends IService {
    /** The tabs of the home page in their order; the list follows the joined channels. */
    List<BaseTab> getTabs();
}
