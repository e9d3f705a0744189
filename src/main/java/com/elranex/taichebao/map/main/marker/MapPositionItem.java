package com.elranex.taichebao.map.main.marker;

import com.amap.api.maps.model.LatLng;

/**
 * Something placed on the map: where it is and what it is called.
 */
public interface MapPositionItem {
    LatLng getPosition();

    String getName();
}
