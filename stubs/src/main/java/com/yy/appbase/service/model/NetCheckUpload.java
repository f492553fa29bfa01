// Stand-in for the server's answer whether a friend list upload is needed.
package com.yy.appbase.service.model;

import com.yy.appbase.data.RequestStatus;
import com.yy.base.event.kvo.KvoSource;

/** Observable: finishCheck turns true (via setValue) once the check has an answer. */
public class NetCheckUpload extends KvoSource {
    public boolean need;
    public boolean finishCheck;
    public final RequestStatus dataStatus = new RequestStatus();

    @Override
    public String toString() {
        return "NetCheckUpload{need=" + need + ", finished=" + finishCheck + ", ok=" + dataStatus.isSuccess() + "}";
    }
}
