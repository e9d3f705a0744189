// Stand-in for the AMap SDK (com.amap.api.maps.model): the members this app uses.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polyline {
    private final Collection<Polyline> map;
    private final List<LatLng> points;
    private final List<Integer> colorValues;

    /** Made by AMap.addPolyline; map is the map's own polyline list. */
    public Polyline(Collection<Polyline> map, PolylineOptions options) {
        this.map = map;
        points = new ArrayList<>(options.getPoints());
        colorValues = new ArrayList<>(options.getColorValues());
    }

    public void remove() {
        map.remove(this);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public List<Integer> getColorValues() {
        return new ArrayList<>(colorValues);
    }
}
