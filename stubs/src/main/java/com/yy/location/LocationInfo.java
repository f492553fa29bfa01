// Stand-in for a device location fix.
package com.yy.location;

public class LocationInfo {

    private final double mLatitude;
    private final double mLongitude;

    public LocationInfo(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
