// Stand-in for the AMap SDK (com.amap.api.maps): the members this app uses.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/** Map view: draws a plain background; its AMap loads once the view has been laid out. */
public class TextureMapView extends FrameLayout {
    private static final String CAMERA_KEY = "com.amap.api.maps.camera";
    private static Context initContext;
    private final AMap map = new AMap(this);

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Context app = context.getApplicationContext();
        initContext = app != null ? app : context;
        if (getBackground() == null) setBackgroundColor(0xFFF5F3EF);
    }

    /** Context of the map view created last: the SDK needs a map before it can load resources. */
    public static Context getInitContext() {
        return initContext;
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        double[] c = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(CAMERA_KEY);
        if (c != null) map.camera = new CameraPosition(new LatLng(c[0], c[1]), (float) c[2]);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.destroy();
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition c = map.camera;
        outState.putDoubleArray(CAMERA_KEY, new double[]{c.target.latitude, c.target.longitude, c.zoom});
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        map.laidOut();
    }
}
