// Stand-in for the AMap search SDK (com.amap.api.services): the members this app uses.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/** Radius and coordinate type change nothing here: the stand-in server only names the point. */
public class RegeocodeQuery {
    private final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
