// Stand-in for the IM SDK's Revoked message state.
package com.hummer.im.model.chat.states;

import com.hummer.im.model.chat.Message;

/** The message was revoked by its sender. */
public class Revoked implements Message.State {
    @Override
    public String toString() {
        return "Revoked";
    }
}
