// Stand-in for the device location: not available in this host.
package com.yy.location;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Location requests always fail with "not available"; there is never a known location. */
public final class LocationHelper {

    /** The failure code of every request. */
    public static final int ERROR_NOT_AVAILABLE = -1;

    private static final List<ILocationChangedListener> LISTENERS = new CopyOnWriteArrayList<>();

    private LocationHelper() {
    }

    /** The last known location, or null when there is none. */
    public static LocationInfo getLocationInfo(boolean allowCache) {
        return null;
    }

    /** Requests a location fix; the listeners hear that it is not available. */
    public static void location() {
        for (ILocationChangedListener l : new ArrayList<>(LISTENERS)) {
            l.onLocationFailed(ERROR_NOT_AVAILABLE, "location not available");
        }
    }

    public static void addLocationListener(ILocationChangedListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void removeLocationListener(ILocationChangedListener listener) {
        LISTENERS.remove(listener);
    }
}
