package com.yy.hiyo.im.base;

import com.yy.appbase.service.IService;

/**
 * The IM home page with its tabs.
 */
public interface IChatPageService extends IService {
}
