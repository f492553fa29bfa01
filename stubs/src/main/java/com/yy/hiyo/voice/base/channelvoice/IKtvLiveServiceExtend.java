// Stand-in for the voice module's state of multi-user (channel) voice rooms.
package com.yy.hiyo.voice.base.channelvoice;

import com.yy.appbase.service.IService;

public interface IKtvLiveServiceExtend extends IService {
    /** True while the user is in a multi-user voice room. */
    boolean isInMultiRoom();
}
