// Stand-in for the voice module's multi-user room state: there are no channels here, so the
// user is never in a multi-user room.
package com.yy.hiyo.voice.base.channelvoice;

public class KtvLiveServiceExtend implements IKtvLiveServiceExtend {
    @Override
    public boolean isInMultiRoom() {
        return false;
    }
}
