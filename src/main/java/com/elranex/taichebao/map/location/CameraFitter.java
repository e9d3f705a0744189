/*
 * Moves an AMap camera so a set of coordinates is in view. A single point only recentres the map,
 * while two or more are fitted into their bounding box with a margin of one fifth of the screen
 * width. Null or empty input, or a null map, leaves the camera alone.
 */
package com.elranex.taichebao.map.location;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.elranex.uicommon.display.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图镜头聚焦
 */
public class CameraFitter {

    public static void fitCamera(AMap mMap, ArrayList<LatLng> coordinates, Context context) {
        if (coordinates != null && coordinates.size() > 0 && mMap != null) {
            if (coordinates.size() == 1) {
                mMap.moveCamera(CameraUpdateFactory.changeLatLng(coordinates.get(0)));
            } else {
                // Example: a screen 1080 pixels wide gives 216 pixels of padding.
                int padding = ScreenUtil.getScreenWidth(context) / 5;
                LatLngBounds bounds = buildBounds(coordinates);
                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
            }
        }
    }

    private static LatLngBounds buildBounds(List<LatLng> coordinates) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (int i = 0; i < coordinates.size(); i++) {
            builder.include(coordinates.get(i));
        }
        return builder.build();
    }

}
