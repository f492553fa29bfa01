// Stand-in for the IM SDK's IMRPC (a request the SDK hands to a Channel to carry).
package com.hummer.im._internals;

import com.hummer.im.Error;
import com.hummer.im.service.Channel;

public interface IMRPC extends Channel.RPC {
    /** The remote function name, e.g. "SendP2PMessage". */
    String getHummerFunction();

    byte[] getRequestBytes() throws Exception;

    void handleResponse(byte[] responseBytes) throws Exception;

    void handleError(Error error);
}
