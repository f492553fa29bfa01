package com.yy.hiyo.im.base;

import com.yy.appbase.service.IService;

/**
 * The IM home page with its tabs.
 */
public interface IChatPageService extends IService {
    /** The tabs of the home page in their order; the list follows the joined channels. */
    java.util.List<com.yy.hiyo.im.base.data.BaseTab> getTabs();
}
