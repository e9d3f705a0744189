/*
 * Draws a vehicle's recorded route on an AMap map as a polyline coloured point by point by speed.
 * It also keeps a car marker and a speed-label marker on one chosen point, and draws ignition and
 * flameout event markers. setTrajectory stores the points, and drawing happens in onMapLoaded. The
 * map calls onMapLoaded once it has loaded, and setTrajectory calls it again if the map has
 * already loaded, so route data and map loading may arrive in either order. Speed labels are
 * rendered to bitmaps and cached by their text; cache removals recycle those bitmaps, and
 * clearCache empties the cache.
 */
package com.elranex.taichebao.map.detail.trace;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.elranex.taichebao.R;
import com.elranex.taichebao.http.response.MessageListCommonResponse;
import com.elranex.taichebao.http.response.VehicleTrajectoryResponse;
import com.elranex.taichebao.http.response.beans.EventType;
import com.elranex.taichebao.map.location.CameraFitter;
import com.elranex.uicommon.ui.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘制轨迹.
 */

public class TraceOverlay implements AMap.OnMapLoadedListener {
    /**
     * Raw points; index i here matches index i in trajectoryPoints and in the colour list built in
     * onMapLoaded, and updateCarPosition indexes this list.
     */
    List<VehicleTrajectoryResponse.ListBean> trajectory = new ArrayList<>();
    // 轨迹点线.
    ArrayList<LatLng> trajectoryPoints = new ArrayList<>();
    // The route drawn last, removed when the next one is drawn.
    Polyline polyline;

    /**
     * Kept so the next showEventMarkers call can remove the markers it drew before.
     */
    List<Marker> eventMarkers = new ArrayList<>();

    private AMap aMap;
    private Context context;

    /**
     * Set by the first onMapLoaded call; after that, setTrajectory redraws at once instead of
     * waiting for the map.
     */
    private boolean mapLoaded = false;

    /**
     * Both markers start with the same car icon; the speed marker's icon is replaced by a speed
     * label on the first updateCarPosition call.
     */
    public TraceOverlay(Context context, TextureMapView mapView) {
        this.context = context;
        this.aMap = mapView.getMap();
        aMap.setOnMapLoadedListener(this);

        carBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_car);

        // Holds at most 80 entries, since the default size of each entry is 1. entryRemoved runs
        // on eviction, on explicit removal, on replacement and for every entry in evictAll.
        speedIconCache = new LruCache<String, BitmapDescriptor>(80) {
            @Override
            protected void entryRemoved(boolean evicted, String key, BitmapDescriptor oldValue, BitmapDescriptor newValue) {
                // 释放旧图片资源
                if (oldValue.getBitmap() != null) {
                    // Recycling frees the pixel memory at once, so a recycled descriptor's bitmap
                    // can no longer be drawn.
                    oldValue.getBitmap().recycle();
                }
            }
        };

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromBitmap(carBitmap));
        carMarker = aMap.addMarker(markerOptions);

        markerOptions = new MarkerOptions();
        markerOptions.anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromBitmap(carBitmap));
        speedMarker = aMap.addMarker(markerOptions);
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, and rebuilds the LatLng list from
     * it.
     */
    public void setTrajectory(List<VehicleTrajectoryResponse.ListBean> mList) {
        this.trajectory = mList;
        trajectoryPoints.clear();
        for (VehicleTrajectoryResponse.ListBean point : mList) {
            trajectoryPoints.add(point.getLatLng());
        }
        if (mapLoaded) {
            onMapLoaded();
        }
    }

    /**
     * 添加事件标记.
     *
     * @param messages
     */
    public void showEventMarkers(List<MessageListCommonResponse.ListBean> messages) {
        // Old markers are removed first, so repeated calls replace the event markers instead of
        // stacking them.
        for (Marker m : eventMarkers) {
            m.remove();
        }
        eventMarkers.clear();

        // Only the two event types below get a marker, each with its own icon; messages of any
        // other type are skipped.
        for (int i = 0; i < messages.size(); i++) {
            MessageListCommonResponse.ListBean pointMsg = messages.get(i);
            if (pointMsg.getEventType() == EventType.EVENT001) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_ignition_coordinates));
                markerOptions.position(pointMsg.getLatLng());
                Marker m = aMap.addMarker(markerOptions);
                eventMarkers.add(m);
            } else if (pointMsg.getEventType() == EventType.EVENT002) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_flameout_coordinates));
                markerOptions.position(pointMsg.getLatLng());
                Marker m = aMap.addMarker(markerOptions);
                eventMarkers.add(m);
            }
        }
    }

    /**
     * Maps speed to one of four colours: at or below 0, above 0 and below 40, 40 to 90 inclusive,
     * and above 90. For example, 40 falls in the third band and 90.5 in the fourth.
     */
    private int getSpeedColor(float speed) {
        if (speed <= 0) {
            return context.getResources().getColor(R.color.trace_0);
        }
        if (speed < 40) {
            return context.getResources().getColor(R.color.trace_0_40);
        }
        if (speed <= 90) {
            return context.getResources().getColor(R.color.trace_40_90);
        }
        return context.getResources().getColor(R.color.trace_90_);
    }

    /**
     * Rebuilds the whole route: one colour per point, so colours line up with trajectoryPoints. It
     * removes the previous polyline, fits the camera to the points and puts the car on the first
     * point.
     */
    @Override
    public void onMapLoaded() {
        mapLoaded = true;

        ArrayList<Integer> colors = new ArrayList<>();
        for (int i = 0; i < trajectory.size(); i++) {
            VehicleTrajectoryResponse.ListBean point = trajectory.get(i);
            colors.add(getSpeedColor(point.getSpeed()));
        }

        // The line width is 5 dp converted to pixels for this screen.
        int width = DisplayUtils.dpToPx(context, 5);
        if (polyline != null) {
            polyline.remove();
        }
        polyline = aMap.addPolyline(new PolylineOptions().colorValues(colors).addAll(trajectoryPoints).width(width));
        CameraFitter.fitCamera(aMap, trajectoryPoints, context);
        updateCarPosition(0);
    }

    Marker carMarker;
    Marker speedMarker;
    Bitmap carBitmap;
    private LruCache<String, BitmapDescriptor> speedIconCache;

    /**
     * Indexes past the last point are ignored; with an empty trajectory the check is 0 > -1, so
     * index 0 is ignored too and the markers stay where they were.
     */
    public void updateCarPosition(int trajectoryIndex) {
        if (trajectoryIndex > trajectory.size() - 1){
            return;
        }
        VehicleTrajectoryResponse.ListBean point = trajectory.get(trajectoryIndex);
        // 设置车在地图中的位置.
        carMarker.setPosition(point.getLatLng());

        BitmapDescriptor speedDescriptor = getSpeedIcon(point.getSpeed());
        speedMarker.setIcon(speedDescriptor);
        speedMarker.setPosition(point.getLatLng());
    }

    /**
     * The cache key is the float speed followed by the unit text, so 42f gives "42.0" plus the
     * unit. The bottom padding of twice the car height lifts the label. For a label h high and a
     * car c high, the view is h+2c tall and its centre sits h/2+c from the top. With the centre
     * anchor, the label's centre therefore sits c above the car's position.
     */
    private BitmapDescriptor getSpeedIcon(float speed) {
        String text = speed + context.getResources().getString(R.string.speedUnit);
        BitmapDescriptor cache = speedIconCache.get(text);
        if (cache == null) {
            ImageView view = new ImageView(context);
            view.setImageDrawable(createSpeedDrawable(text));// 设置图片背景
            view.setPadding(0, // L
                    0, //T
                    0, //R
                    carBitmap.getHeight() * 2
            );
            cache = BitmapDescriptorFactory.fromView(view);
            speedIconCache.put(text, cache);
        }
        return cache;
    }

    /**
     * Copies the background into a mutable ARGB_8888 bitmap, because Canvas needs a mutable bitmap
     * to draw into. The text height is 40% of the bitmap height, and the text is drawn centred
     * horizontally with its baseline at 55% of the height. For a 100 px tall bitmap, that gives 40
     * px text on a baseline at y=55.
     */
    private Drawable createSpeedDrawable(String text) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.image_bg_a);
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        float textSize = 0.4f * bitmap.getHeight();
        Canvas canvas = new Canvas(bitmap);
        // new antialised Paint
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setColor(Color.RED);
        // text size in pixels
        paint.setTextSize(textSize);
        paint.getFontMetrics();
        // Only this last colour takes effect, so the text is drawn white.
        paint.setColor(Color.WHITE);
        // draw text to the Canvas center
        canvas.drawText(String.valueOf(text), (bitmap.getWidth()) / 2, ((bitmap.getHeight() * 0.55f)), paint);
        canvas.save();
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * evictAll triggers entryRemoved for each entry, so every cached label bitmap is recycled.
     */
    public void clearCache() {
        speedIconCache.evictAll();
    }
}
