/*
 * Exercises the map home fragment under Robolectric. setUp seeds three cars, open shows the
 * fragment and waits for car markers, and each test then taps markers, the panel and the map
 * buttons and reads back the camera, the markers and the panel texts. Car markers are told apart
 * from other markers by carrying a CarInfoBean as their object. Time-driven behaviour is stepped
 * by idling the main looper for set durations, mixed with short real sleeps for work done off the
 * main thread.
 */
package com.elranex.taichebao.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.elranex.taichebao.Harness;
import com.elranex.taichebao.R;
import com.elranex.taichebao.app.APPConfig;
import com.elranex.taichebao.http.response.beans.CarInfoBean;
import com.elranex.taichebao.map.detail.MapCarDetailActivity;
import com.elranex.taichebao.map.main.MapMainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapMainFragmentTest {

    /**
     * driving and parked hold the plates of the two approved cars, which the tests use to find
     * their markers.
     */
    private String id, driving, parked;
    private ActivityController<FragmentActivity> host;
    private View page;
    private AMap map;

    @Before
    public void setUp() throws Exception {
        Harness.server();
        Harness.loggedInUser("secret12");
        // The locate test sets this property to fake a position; clearing it here keeps that value
        // from leaking into later tests.
        System.clearProperty("taichebao.location");
        id = Harness.newPhone().substring(3);
        driving = "京D" + id;
        parked = "京P" + id;
        // Car D reports twice, ending at 39.90, 116.40 while driving at 40 km/h; car P is approved
        // without a package; car R stays under review and must get no marker.
        Host.car("D" + id, driving, 1, "PACKAGE_INEFFECT", 39.80, 116.40, 40f, true);
        Harness.report("D" + id, Host.today(30), 39.90, 116.40, 40f, true, 12.5f);
        Host.car("P" + id, parked, 1, null, 39.80, 116.20, 0f, false);
        Host.car("R" + id, "京R" + id, 0, null, 39.70, 116.10, 0f, false);
    }

    @After
    public void tearDown() {
        // Leaving the page must not fail (it once stopped tracking after its views were unbound).
        if (host != null) host.pause().stop().destroy();
    }

    private void open() throws Exception {
        host = Harness.show(new MapMainFragment());
        // The panel's root view serves as the whole page, so ids from the map, the panel and the
        // buttons are all found from it.
        page = host.get().findViewById(R.id.carpanel).getRootView();
        map = ((TextureMapView) page.findViewById(R.id.mapView)).getMap();
        // Markers appear only after the car list loads, so open returns once at least one car
        // marker exists.
        Harness.waitUntil(() -> cars().size() > 0);
    }

    private List<Marker> cars() {
        List<Marker> cars = new ArrayList<>();
        // The location marker carries no object, so this keeps only markers that carry a car.
        for (Marker m : map.getMapScreenMarkers()) if (m.getObject() instanceof CarInfoBean) cars.add(m);
        return cars;
    }

    private Marker marker(String plate) {
        for (Marker m : cars()) if (((CarInfoBean) m.getObject()).getPlateNumber().equals(plate)) return m;
        // Throwing instead of returning null makes a missing car fail with its plate named.
        throw new AssertionError("no marker for " + plate);
    }

    private String text(int id) {
        return Harness.text(page, id);
    }

    private void assertCamera(double lat, double lng) {
        // A tolerance of 1e-6 absorbs floating-point error in the fitted camera centre.
        assertEquals(lat, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(lng, map.getCameraPosition().target.longitude, 1e-6);
    }

    @Test
    public void mapShowsApprovedCarsFittedAndTapShowsPanel() throws Exception {
        open();
        // Only the two approved cars get markers, and the camera centre is the midpoint of their
        // latest positions: (39.90+39.80)/2 = 39.85 and (116.40+116.20)/2 = 116.30.
        assertEquals(2, cars().size());
        assertEquals(new LatLng(39.80, 116.20).latitude, marker(parked).getPosition().latitude, 1e-9);
        assertCamera(39.85, 116.30);

        map.clickMarker(marker(driving));
        assertEquals(View.VISIBLE, page.findViewById(R.id.carpanel).getVisibility());
        assertEquals(driving, text(R.id.plateNumber));
        assertEquals("速腾 2019款 1.4T 舒适型", text(R.id.modelNameValue));
        assertEquals("40km/h", text(R.id.vehicleSpeedValue));
        assertEquals("11km", text(R.id.todayMileageValue));
        assertEquals("行驶", text(R.id.vehicleStatus));
        // The tracking button shows for the driving car and hides for the parked one.
        assertEquals(View.VISIBLE, page.findViewById(R.id.traking).getVisibility());

        // Tapping the panel itself opens the detail for the car it shows.
        page.findViewById(R.id.carpanel).performClick();
        Intent detail = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(MapCarDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(driving, ((CarInfoBean) detail.getParcelableExtra("keyCarInfoExtra")).getPlateNumber());

        map.clickMarker(marker(parked));
        assertEquals("未购买", text(R.id.vehicleStatus));
        assertEquals(View.GONE, page.findViewById(R.id.traking).getVisibility());

        Thread.sleep(150); // past the 100 ms in which a tap on the map keeps a new panel
        map.clickMap(new LatLng(39.90, 116.40));
        assertEquals(View.GONE, page.findViewById(R.id.carpanel).getVisibility());
    }

    @Test
    public void trackingPollsEvery10SecondsAndFollowsTheCar() throws Exception {
        open();
        map.clickMarker(marker(driving));
        page.findViewById(R.id.traking).performClick();
        assertEquals("停止跟踪", text(R.id.traking));
        // Starting tracking first centres the camera on the car's latest fix.
        Harness.waitUntil(() -> map.getCameraPosition().target.latitude == 39.90);

        Harness.report("D" + id, Host.today(60), 39.95, 116.45, 50f, true, 12.5f);
        // Nine seconds of looper time falls short of the 10 s poll, so once the sleep lets
        // off-thread work finish, the camera must not have moved yet; the tenth second fires the
        // poll that moves it to the new fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertCamera(39.90, 116.40);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Harness.waitUntil(() -> map.getCameraPosition().target.latitude == 39.95);
        assertCamera(39.95, 116.45);

        // Once the car has stopped, tracking ends.
        Harness.report("D" + id, Host.today(120), 39.95, 116.45, 0f, false, 12.5f);
        // After a report with speed 0 and ignition off, the next poll resets the button label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Harness.waitUntil(() -> text(R.id.traking).equals("跟踪"));
    }

    @Test
    public void trafficLocateMeAndShowAll() throws Exception {
        open();
        // The traffic button toggles both the map layer and its own selected state.
        page.findViewById(R.id.icon_road_con).performClick();
        assertTrue(map.isTrafficEnabled());
        assertTrue(page.findViewById(R.id.icon_road_con).isSelected());
        page.findViewById(R.id.icon_road_con).performClick();
        assertFalse(map.isTrafficEnabled());

        // The located marker is recognised as one without an object at the faked latitude.
        System.setProperty("taichebao.location", "31.23,121.47");
        page.findViewById(R.id.icon_position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertCamera(31.23, 121.47);
        boolean located = false;
        for (Marker m : map.getMapScreenMarkers()) {
            located |= m.getObject() == null && m.getPosition() != null && m.getPosition().latitude == 31.23;
        }
        assertTrue(located);

        page.findViewById(R.id.icon_all).performClick();
        // Show all refits the camera to the same centre as on opening.
        assertCamera(39.85, 116.30);
    }

    @Test
    public void carListDialogOpensTheCarsDetail() throws Exception {
        open();
        page.findViewById(R.id.icon_carlist).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_view_dialog);
        // The dialog lists the two approved cars; row 1 is the parked one.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(parked, Harness.text(row, R.id.plateNumber));
        list.performItemClick(row, 1, 1);

        Intent detail = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(MapCarDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(parked, ((CarInfoBean) detail.getParcelableExtra("keyCarInfoExtra")).getPlateNumber());
    }

    @Test
    public void demoModeShowsTheDemoCarsAndEachPanelItsOwnGpsTime() throws Exception {
        APPConfig.enableDebug = true;
        open();
        // Debug mode shows five demo car markers; of the two checked, only 京A10003's panel shows
        // the GPS time group, and switching panels must hide it again.
        assertEquals(5, cars().size());
        map.clickMarker(marker("京A10003"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.gpsTimeGroup).getVisibility());
        map.clickMarker(marker("京A10001"));
        assertEquals(View.GONE, page.findViewById(R.id.gpsTimeGroup).getVisibility());
    }
}
