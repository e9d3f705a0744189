/*
 * Drives the fleet-list fragment under Robolectric against cars seeded through Harness and Host.
 * Each test seeds a fleet, shows the fragment in a host activity once, then reads the pager tabs'
 * list views and totals. Tabs are reached through the ViewPager's generated child-fragment tag,
 * and every read first waits until the adapter holds the expected row count, because rows arrive
 * asynchronously. Row taps are checked through the next started intent or the latest toast, and
 * the status filter through the latest dialog. The host controller is shared state that is torn
 * down after each test.
 */
package com.elranex.taichebao.map;

import static com.elranex.taichebao.Harness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elranex.taichebao.Harness;
import com.elranex.taichebao.R;
import com.elranex.taichebao.app.APPConfig;
import com.elranex.taichebao.http.response.beans.CarInfoBean;
import com.elranex.taichebao.map.cars.MapMainCarsFragment;
import com.elranex.taichebao.map.detail.MapCarDetailActivity;
import com.elranex.taichebao.settings.TcbMyCarActivity;
import com.elranex.taichebao.settings.shop.ShopActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapMainCarsFragmentTest {

    /**
     * Numeric tail of a fresh phone number; it suffixes every VIN and plate so cars from different
     * tests never clash.
     */
    private String id;
    /**
     * Created lazily by the first open call; it stays null when a test never shows the page, so
     * tearDown skips it.
     */
    private ActivityController<FragmentActivity> host;
    private MapMainCarsFragment page;

    @Before
    public void setUp() throws Exception {
        Harness.server();
        Harness.loggedInUser("secret12");
        id = Harness.newPhone().substring(3);
    }

    @After
    public void tearDown() {
        if (host != null) host.pause().stop().destroy();
    }

    /**
     * Seeds six cars whose order in the all tab matches the status labels checked later: driving,
     * parked, engine off, no package (null), under review (0) and review failed (2). The second
     * report for D and S moves each car 0.1 degrees of latitude, and that is the source of each
     * car's daily mileage.
     */
    private void fleet() throws Exception {
        // Driving 11.1 km today; parked with the engine on after 11.1 km; engine off, no trip today.
        Host.car("D" + id, "京D" + id, 1, "PACKAGE_INEFFECT", 39.80, 116.40, 30f, true);
        Harness.report("D" + id, Host.today(60), 39.90, 116.40, 30f, true, 12.5f);
        Host.car("S" + id, "京S" + id, 1, "PACKAGE_INEFFECT", 39.80, 116.50, 30f, true);
        // Speed 0 with the ignition still on is what separates the parked car from the driving
        // one.
        Harness.report("S" + id, Host.today(60), 39.90, 116.50, 0f, true, 12.5f);
        Host.car("F" + id, "京F" + id, 1, "PACKAGE_INEFFECT", 39.70, 116.30, 0f, false);
        Host.car("N" + id, "京N" + id, 1, null, 39.70, 116.30, 0f, false);
        Host.car("A" + id, "京A" + id, 0, null, 39.70, 116.30, 0f, false);
        Host.car("R" + id, "京R" + id, 2, null, 39.70, 116.30, 0f, false);
    }

    /**
     * Shows the fragment only on the first call and reuses it afterwards; tab is the pager index.
     * It waits until the list holds exactly the given number of rows before returning the tab's
     * view.
     */
    private View open(int tab, int rows) throws Exception {
        if (host == null) host = Harness.show(page = new MapMainCarsFragment());
        final View view = page.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab).getView();
        Harness.waitUntil(() -> list(view).getAdapter().getCount() == rows);
        return view;
    }

    private static ListView list(View tab) {
        return tab.findViewById(R.id.listView);
    }

    private static View row(View tab, int position) {
        ListView list = list(tab);
        // Builds a fresh row view through the adapter rather than reading a laid-out child, so
        // rows outside the visible area can be checked too.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void threeTabsWithTheirCarsTotalsAndAddresses() throws Exception {
        fleet();
        View working = open(0, 2);
        assertEquals("2", text(working, R.id.carsNumber));
        // The working tab (0) hides its mileage total, while the other two tabs show it.
        assertEquals(View.GONE, working.findViewById(R.id.carsMileage).getVisibility());
        View moved = open(1, 2);
        // 22 is the two 11.1 km trips summed, 22.2, shown in whole kilometres; a single trip
        // likewise shows as 11km.
        assertEquals("22", text(moved, R.id.carsMileage));
        View all = open(2, 6);
        assertEquals("6", text(all, R.id.carsNumber));
        assertEquals("22", text(all, R.id.carsMileage));

        View first = row(all, 0);
        assertEquals("京D" + id, text(first, R.id.plateNumber));
        assertEquals("11km", text(first, R.id.todayMileage));
        assertEquals("30km/h", text(first, R.id.vehicleSpeed));
        assertEquals("行驶", text(first, R.id.vehicleStatus));
        // The address fills in later than the other fields, so it is polled rather than asserted
        // at once.
        Harness.waitUntil(() -> text(first, R.id.location).equals("北纬39.9 东经116.4"));
        String[] labels = {"行驶", "停车", "熄火", "未购买", "审核中", "审核失败"};
        for (int i = 0; i < labels.length; i++) assertEquals(labels[i], text(row(all, i), R.id.vehicleStatus));

        ((ViewGroup) page.getView().findViewById(R.id.tablayout)).getChildAt(1).performClick();
        // Tapping the second child of the tab strip moves the pager to index 1.
        assertEquals(1, ((ViewPager) page.getView().findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void statusFilterKeepsTheChosenStatus() throws Exception {
        fleet();
        View all = open(2, 6);
        assertEquals("全部", text(all, R.id.statusChange));
        all.findViewById(R.id.statusClick).performClick();
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.lv_view_dialog);
        // Eight filter options; index 1 is the no-package status.
        assertEquals(8, options.getAdapter().getCount());
        View noPackage = options.getAdapter().getView(1, null, options);
        assertEquals("未购买", text(noPackage, R.id.plateNumber));
        options.performItemClick(noPackage, 1, 1);

        assertEquals("未购买", text(all, R.id.statusChange));
        // The filter narrows the list to car N, while the car count stays at the tab's total of 6.
        assertEquals(1, list(all).getAdapter().getCount());
        assertEquals("京N" + id, text(row(all, 0), R.id.plateNumber));
        assertEquals("6", text(all, R.id.carsNumber));
    }

    @Test
    public void rowTapOpensDetailShopMyCarsOrTellsOfTheReview() throws Exception {
        fleet();
        View all = open(2, 6);
        ListView list = list(all);

        // Row taps by position: 0 (driving) opens the detail with the car parcelled, 3 (no
        // package) opens the shop, 5 (review failed) opens the car list, and 4 (under review)
        // starts nothing and only shows a toast.
        list.performItemClick(row(all, 0), 0, 0);
        Intent next = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(MapCarDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("京D" + id, ((CarInfoBean) next.getParcelableExtra("keyCarInfoExtra")).getPlateNumber());

        list.performItemClick(row(all, 3), 3, 3);
        assertEquals(ShopActivity.class.getName(), shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());

        list.performItemClick(row(all, 5), 5, 5);
        assertEquals(TcbMyCarActivity.class.getName(), shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());

        list.performItemClick(row(all, 4), 4, 4);
        assertNull(shadowOf(host.get()).getNextStartedActivity());
        assertEquals("认证中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tabsKeepTheirModeWhenTheScreenIsRecreated() throws Exception {
        open(0, 0);
        // Recreation builds a new fragment instance, so page is looked up again in the content
        // container before open is reused with the existing host.
        host.recreate();
        page = (MapMainCarsFragment) host.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals(View.GONE, open(0, 0).findViewById(R.id.carsMileage).getVisibility());
        assertEquals(View.VISIBLE, open(2, 0).findViewById(R.id.carsMileage).getVisibility());
    }

    @Test
    public void approvedCarWithoutAReportedStatusReadsAsEngineOff() {
        CarInfoBean car = new CarInfoBean();
        // Auth status 1 with an active package but no reported status falls through to the
        // engine-off label.
        car.setAuthStatusCode(1);
        car.setPackageStatus(CarInfoBean.PackageStatus.PACKAGE_INEFFECT);
        TextView label = new TextView(RuntimeEnvironment.getApplication());
        car.setStatusText(label);
        assertEquals("熄火", label.getText().toString());
    }

    @Test
    public void demoModeListsTheDemoCars() throws Exception {
        // The debug flag lists seven demo cars, so no fleet is seeded here.
        APPConfig.enableDebug = true;
        View all = open(2, 7);
        assertEquals("京A10001", text(row(all, 0), R.id.plateNumber));
    }
}
