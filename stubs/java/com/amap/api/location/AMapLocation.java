// Stand-in for the AMap location SDK (com.amap.api.location): the members this app uses.
package com.amap.api.location;

/**
 * Unlike the SDK's class, this one does not extend android.location.Location.
 */
public class AMapLocation {
    private final double latitude, longitude;
    private final int errorCode;
    private final String errorInfo;

    AMapLocation(double latitude, double longitude, int errorCode, String errorInfo) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
