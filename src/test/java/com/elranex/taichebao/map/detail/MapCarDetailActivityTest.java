/*
 * Checks the car detail screen under Robolectric. setUp seeds one approved car with a package, a
 * battery warning level and reports on two past days, then fetches that car from the API so the
 * detail can be opened the way the fleet list opens it. Tests read the drawn route from the map's
 * polylines, count markers at given points, drag the trace seek bar with synthetic touch events,
 * pick a day through the date dialog's number pickers, and inspect the event and notice lists.
 * Asynchronous loads are awaited with Harness.waitUntil before any assertion.
 */
package com.elranex.taichebao.map.detail;

import static com.elranex.taichebao.Harness.at;
import static com.elranex.taichebao.Harness.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.elranex.taichebao.Harness;
import com.elranex.taichebao.R;
import com.elranex.taichebao.app.APPConfig;
import com.elranex.taichebao.app.UserSession;
import com.elranex.taichebao.http.ApiClient;
import com.elranex.taichebao.http.response.beans.CarInfoBean;
import com.elranex.taichebao.map.views.SeekBarTraceSelector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapCarDetailActivityTest {

    /**
     * Speeds of yesterday's five reports: one in each speed colour band, ending at 0 so the trip
     * closes with a flame-out.
     */
    private static final double[] SPEEDS = {0, 30, 60, 100, 0};
    private String plate;
    private CarInfoBean car;

    @Before
    public void setUp() throws Exception {
        Harness.server();
        Harness.loggedInUser("secret12");
        // nanoTime modulo 10^14 gives a VIN unique to the run, and the plate takes its last five
        // characters.
        String vin = "LDC" + System.nanoTime() % 100000000000000L;
        plate = "沪A" + vin.substring(vin.length() - 5);
        Harness.addCar(vin, plate);
        Harness.review(vin, 1);
        Harness.server().setPackage(vin, "PACKAGE_INEFFECT", "年卡", System.currentTimeMillis() + 86400000L * 30);
        // Reports at 11.0 V fall under this 11.5 V level and produce the one warning.
        Harness.batteryWarning(11.5f);
        // three days ago: a short trip in Shanghai; yesterday: five points, speeds 0..100, the
        // battery dropping below 11.5 V on the way
        Harness.report(vin, at(3, 9, 0), 31.20, 121.40, 0, true, 12.6f);
        Harness.report(vin, at(3, 9, 10), 31.21, 121.41, 20, true, 12.6f);
        Harness.report(vin, at(3, 9, 20), 31.22, 121.42, 0, false, 12.6f);
        for (int i = 0; i < SPEEDS.length; i++) {
            // Point i lies i*0.01 degrees north and east of 39.90, 116.40 at minute i*10 after
            // 08:00; the ignition is on for all but the last point, and only point 2 carries the
            // low voltage.
            Harness.report(vin, at(1, 8, i * 10), 39.90 + i * 0.01, 116.40 + i * 0.01, (float) SPEEDS[i],
                    i < SPEEDS.length - 1, i == 2 ? 11.0f : 12.6f);
        }
        // Reads the car back through the API client so the bean carries the server's fields, as
        // the fleet list would have them.
        car = ApiClient.getApiService(false).getVehicleList(UserSession.getTcbNo()).toBlocking().first().getList().get(0);
    }

    /** Opens the detail as a tap on the car in the fleet list does. */
    private Activity openDetail() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // For this approved car with a package, clickStatusText starts the detail intent, which is
        // then used to build the detail activity.
        car.clickStatusText(host, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(MapCarDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(MapCarDetailActivity.class, intent).setup().get();
        assertEquals(plate, ((TextView) detail.findViewById(R.id.toolbar_center_tv)).getText().toString());
        return detail;
    }

    private static AMap map(Activity detail) {
        return ((TextureMapView) detail.findViewById(R.id.mapView)).getMap();
    }

    private static List<LatLng> route(Activity detail) {
        List<LatLng> points = new ArrayList<>();
        // Flattens all polylines, so a day without reports reads as no points even while a
        // polyline stays on the map.
        for (Polyline p : map(detail).getPolylines()) points.addAll(p.getPoints());
        return points;
    }

    private static int markersAt(Activity detail, LatLng where) {
        int n = 0;
        // Counts by exact position equality, so only markers placed on that very point are
        // counted.
        for (Marker m : map(detail).getMapScreenMarkers()) if (where.equals(m.getPosition())) n++;
        return n;
    }

    private static void touch(View view, int action, float x) {
        // The touch sits at mid-height, so only x decides the seek bar position.
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void yesterdaysTripIsDrawnBySpeedWithTheCarAtTheSeekBarsPoint() throws Exception {
        Activity detail = openDetail();
        Harness.waitUntil(() -> route(detail).size() == 5);

        Polyline line = map(detail).getPolylines().get(0);
        // Expected band per point from SPEEDS: 0 gives trace_0, 30 gives 0–40, 60 gives 40–90, 100
        // gives 90 and over, and the final 0 gives trace_0 again.
        int[] bands = {R.color.trace_0, R.color.trace_0_40, R.color.trace_40_90, R.color.trace_90_, R.color.trace_0};
        for (int i = 0; i < 5; i++) {
            assertEquals(new LatLng(39.90 + i * 0.01, 116.40 + i * 0.01), line.getPoints().get(i));
            assertEquals(detail.getResources().getColor(bands[i]), (int) line.getColorValues().get(i));
        }
        // that day's ignition/flame-out pair, listed and marked
        ListView events = (ListView) detail.findViewById(R.id.eventListView);
        // Yesterday has one ignition/flame-out pair; the trip from three days ago is not listed,
        // and its start point gets no marker.
        Harness.waitUntil(() -> events.getAdapter().getCount() == 1);
        View row = events.getAdapter().getView(0, null, events);
        assertEquals(DateFormat.format("yyyy/MM/dd 08:00:00", at(1, 8, 0)).toString(), text(row, R.id.timeOn));
        assertEquals(DateFormat.format("yyyy/MM/dd 08:40:00", at(1, 8, 40)).toString(), text(row, R.id.timeOff));
        assertEquals(0, markersAt(detail, new LatLng(31.20, 121.40)));
        // The flame-out marker sits on the last point.
        assertEquals(1, markersAt(detail, line.getPoints().get(4)));

        // the car and its speed label stand on the seek bar's point: first, then as dragged
        assertEquals(2 + 1, markersAt(detail, line.getPoints().get(0)));
        SeekBarTraceSelector bar = (SeekBarTraceSelector) detail.findViewById(R.id.seekBarTraceSelector);
        // A press at half the width selects the middle point, index 2 of 5, where the car and its
        // label now stand.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f);
        assertEquals(2, markersAt(detail, line.getPoints().get(2)));
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth());
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth());
        // Dragging to the end moves the car and label onto the last point beside its flame-out
        // marker, leaving only the ignition marker at point 0.
        assertEquals(2 + 1, markersAt(detail, line.getPoints().get(4)));
        assertEquals(1, markersAt(detail, line.getPoints().get(0)));

        // The event toggle hides the event list.
        detail.findViewById(R.id.eventClick).performClick();
        assertEquals(View.GONE, events.getVisibility());
    }

    /**
     * Fills the date dialog's number pickers in view-tree order as year, month (Calendar months
     * start at 0, hence +1) and day, then presses the 确定 button; this relies on the pickers
     * appearing in that order in the dialog.
     */
    private static void pickDay(Activity detail, long day) {
        detail.findViewById(R.id.dateClick).performClick();
        ViewGroup root = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        List<View> views = new ArrayList<>();
        collect(root, views);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(day);
        int[] ymd = {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
        int picker = 0;
        for (View v : views) if (v instanceof NumberPicker) ((NumberPicker) v).setValue(ymd[picker++]);
        for (View v : views) if (v instanceof Button && ((Button) v).getText().toString().equals("确定")) v.performClick();
    }

    /**
     * Depth-first, each parent before its children.
     */
    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void aPickedDayReplacesTheRouteAndADayWithoutReportsShowsNone() throws Exception {
        Activity detail = openDetail();
        Harness.waitUntil(() -> route(detail).size() == 5);

        pickDay(detail, at(3, 0, 0));
        // The day three days ago has three reports, starting at 31.20, 121.40.
        Harness.waitUntil(() -> route(detail).size() == 3);
        assertEquals(1, map(detail).getPolylines().size());
        assertEquals(new LatLng(31.20, 121.40), route(detail).get(0));
        assertEquals(DateFormat.format("yyyy年MM月dd日", at(3, 0, 0)).toString(),
                ((TextView) detail.findViewById(R.id.dateText)).getText().toString());
        ListView events = (ListView) detail.findViewById(R.id.eventListView);
        String on = DateFormat.format("yyyy/MM/dd 09:00:00", at(3, 9, 0)).toString();
        Harness.waitUntil(() -> events.getAdapter().getCount() == 1
                && on.equals(text(events.getAdapter().getView(0, null, events), R.id.timeOn)));
        // Markers follow the picked day: its start point gets the car, its label and the ignition
        // marker, and yesterday's start gets none.
        assertEquals(2 + 1, markersAt(detail, new LatLng(31.20, 121.40)));
        assertEquals(0, markersAt(detail, new LatLng(39.90, 116.40)));

        pickDay(detail, at(2, 0, 0));
        // Two days ago has no reports, so the route empties while one polyline remains.
        Harness.waitUntil(() -> route(detail).isEmpty());
        assertEquals(1, map(detail).getPolylines().size());
    }

    @Test
    public void noticesTabsListTheCarsEventsAndWarnings() throws Exception {
        Activity detail = openDetail();
        ((ViewPager) detail.findViewById(R.id.viewPager)).setCurrentItem(1);
        List<View> views = new ArrayList<>();
        Harness.waitUntil(() -> {
            views.clear();
            collect(detail.getWindow().getDecorView(), views);
            int lists = 0;
            for (View v : views) if (v.getId() == R.id.swipe_target && ((ListView) v).getAdapter().getCount() > 0) lists++;
            return lists == 2;
        });
        List<ListView> lists = new ArrayList<>();
        for (View v : views) if (v.getId() == R.id.swipe_target) lists.add((ListView) v);
        ListView eventList = lists.get(0), warningList = lists.get(1);
        // Four events: an ignition and a flame-out on each of the two days, the oldest first.
        assertEquals(4, eventList.getAdapter().getCount());
        View oldest = eventList.getAdapter().getView(0, null, eventList);
        assertEquals("引擎点火", text(oldest, R.id.noticeType));
        assertEquals(View.VISIBLE, oldest.findViewById(R.id.noticeDate).getVisibility());
        // Notices for a single car show the date but hide the plate.
        assertEquals(View.GONE, oldest.findViewById(R.id.plateNumber).getVisibility());
        // One warning, from the single 11.0 V report.
        assertEquals(1, warningList.getAdapter().getCount());
        assertEquals("车辆电瓶电压异常", text(warningList.getAdapter().getView(0, null, warningList), R.id.noticeType));
    }

    @Test
    public void demoModeShowsTheMockTrajectoryAndEvents() throws Exception {
        // Debug mode draws a 20-point mock trajectory with one event pair, and the car still
        // starts on its first point.
        APPConfig.enableDebug = true;
        Activity detail = openDetail();
        Harness.waitUntil(() -> route(detail).size() == 20);
        ListView events = (ListView) detail.findViewById(R.id.eventListView);
        Harness.waitUntil(() -> events.getAdapter().getCount() == 1);
        assertEquals(2 + 1, markersAt(detail, route(detail).get(0)));
    }
}
