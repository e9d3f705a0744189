// Stand-in for the AMap SDK (com.amap.api.maps): the members this app uses.
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/** The map without its renderer: overlays, camera and listeners are kept as plain objects. */
public class AMap {
    public interface OnMapLoadedListener { void onMapLoaded(); }
    public interface OnMapClickListener { void onMapClick(LatLng latLng); }
    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }

    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    CameraPosition camera = new CameraPosition(new LatLng(39.9087, 116.3975), 10f);
    private boolean traffic, loadPosted, loaded;
    private OnMapLoadedListener loadedListener, toldListener;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;

    // Tells the current listener, once per listener, that the map has loaded.
    private final Runnable reportLoaded = new Runnable() {
        @Override
        public void run() {
            loaded = true;
            OnMapLoadedListener l = loadedListener;
            if (l != null && l != toldListener) {
                toldListener = l;
                l.onMapLoaded();
            }
        }
    };

    AMap(View view) {
        this.view = view;
    }

    /** Called by the view on every layout; the first one loads the map (reported later, posted). */
    void laidOut() {
        if (!loadPosted) {
            loadPosted = true;
            handler.post(reportLoaded);
        }
    }

    void destroy() {
        handler.removeCallbacksAndMessages(null);
        loadPosted = true;
        loaded = false;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        loadedListener = listener;
        if (loaded) handler.post(reportLoaded);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(markers, options);
        markers.add(m);
        return m;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline p = new Polyline(polylines, options);
        polylines.add(p);
        return p;
    }

    public boolean isTrafficEnabled() {
        return traffic;
    }

    public void setTrafficEnabled(boolean enabled) {
        // Only stored here, unlike the SDK, which also draws or hides a live traffic layer.
        traffic = enabled;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        LatLngBounds b = update.bounds;
        if (b == null) {
            camera = new CameraPosition(update.target, camera.zoom);
            return;
        }
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        int w = view.getWidth() > 0 ? view.getWidth() : dm.widthPixels;
        int h = view.getHeight() > 0 ? view.getHeight() : dm.heightPixels;
        double world = 256 * dm.density; // Web-Mercator world size in px at zoom 0
        double zx = zoomToFit(w - 2 * update.padding, (b.northeast.longitude - b.southwest.longitude) / 360, world);
        double zy = zoomToFit(h - 2 * update.padding,
                (mercatorY(b.northeast.latitude) - mercatorY(b.southwest.latitude)) / (2 * Math.PI), world);
        float zoom = (float) Math.max(3, Math.min(19, Math.min(zx, zy)));
        camera = new CameraPosition(new LatLng((b.southwest.latitude + b.northeast.latitude) / 2,
                (b.southwest.longitude + b.northeast.longitude) / 2), zoom);
    }

    private static double zoomToFit(int px, double worldFraction, double world) {
        return worldFraction <= 0 ? 19 : Math.log(Math.max(px, 1) / (world * worldFraction)) / Math.log(2);
    }

    private static double mercatorY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, lat))));
        return 0.5 * Math.log((1 + s) / (1 - s));
    }

    // Test hooks.

    /** Markers added and not removed (visible or not). */
    public List<Marker> getMapScreenMarkers() {
        // The SDK's method of this name gives only the markers inside the current screen, while
        // this one keeps off-screen markers as well.
        return new ArrayList<>(markers);
    }

    /** Polylines added and not removed. */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    /** A tap on the map at that point. */
    public void clickMap(LatLng point) {
        if (mapClickListener != null) mapClickListener.onMapClick(point);
    }

    /** A tap on a marker on the map; unless the listener consumes it, the camera centres on the marker. */
    public void clickMarker(Marker marker) {
        if (!markers.contains(marker) || !marker.isVisible()) {
            throw new IllegalArgumentException("marker is not shown on this map");
        }
        boolean consumed = markerClickListener != null && markerClickListener.onMarkerClick(marker);
        if (!consumed && marker.getPosition() != null) {
            camera = new CameraPosition(marker.getPosition(), camera.zoom);
        }
    }
}
