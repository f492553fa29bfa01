// Stand-in for the location listener.
package com.yy.location;

public interface ILocationChangedListener {
    void onLocationChanged(LocationInfo info, boolean fromCache);

    void onLocationFailed(int code, String error);
}
