// Stand-in for the app's CIM (channel IM) connection service.
package com.yy.appbase.service;

public interface ICIMService extends IService {
    boolean isOpened();
}
