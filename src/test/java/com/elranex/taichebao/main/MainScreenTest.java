/*
 * Tests for the main screen, reached from the launcher through the splash screen with a saved
 * login. launch builds both screens and keeps the main screen's controller so tests can pause and
 * resume it and tearDown can end it. fleet digs the all-cars list out of the nested view pagers by
 * their fragment tags, so the tests can read the car rows. These tests cover the pager kept in
 * step with the bottom bar, the settings drawer and its entries, logout, and the demo mode a user
 * without cars gets until a car is added. Server replies arrive on other threads, so checks poll
 * with Harness.waitUntil.
 */
package com.elranex.taichebao.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elranex.taichebao.Harness;
import com.elranex.taichebao.R;
import com.elranex.taichebao.app.APPConfig;
import com.elranex.taichebao.app.UserSession;
import com.elranex.taichebao.login.LoginActivity;
import com.elranex.taichebao.login.MainActivity;
import com.elranex.taichebao.login.SplashActivity;
import com.elranex.taichebao.map.cars.MapMainCarsFragment;
import com.elranex.taichebao.map.main.MapMainFragment;
import com.elranex.taichebao.push.PushMainFragment;
import com.elranex.taichebao.reports.ReportsMainFragment;
import com.elranex.taichebao.settings.TcbAboutActivity;
import com.elranex.taichebao.settings.TcbAddCarActivity;
import com.elranex.taichebao.settings.TcbMyCarActivity;
import com.elranex.taichebao.settings.TcbMyDriverActivity;
import com.elranex.taichebao.settings.TcbMyEventNoticeActivity;
import com.elranex.taichebao.settings.TcbMyMessageActivity;
import com.elranex.taichebao.settings.shop.ShopActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The new phone number without its first three digits, used to make a car id and plate that
     * differ on each run.
     */
    private String id;
    /**
     * Kept so tests can pause and resume the main screen and tearDown can end its lifecycle.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Harness.server();
        Harness.loggedInUser("secret12");
        id = Harness.newPhone().substring(3);
    }

    @After
    public void tearDown() {
        // Tests that never call launch leave controller null, and a main screen already destroyed
        // is left alone.
        if (controller != null && !main.isDestroyed()) controller.pause().stop().destroy();
    }

    /** Starts the app from the launcher with the saved login, as far as the main screen. */
    private void launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The main screen is built from the intent the splash forwarded.
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        main = controller.get();
    }

    private void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    /** The "all cars" list of the fleet page. */
    private ListView fleet() {
        // Pager fragments are found by the tag "android:switcher:<pager id>:<position>"; position
        // 1 is the fleet page, and the fleet page's own pager, with the same id, holds the
        // all-cars list at position 2.
        Fragment cars = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        Fragment all = cars.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":2");
        return all.getView().findViewById(R.id.listView);
    }

    private String firstPlate() {
        ListView list = fleet();
        // Asks the adapter for row 0 directly, so the row text can be read without a layout pass.
        View row = list.getAdapter().getView(0, null, list);
        return Harness.text(row, R.id.plateNumber);
    }

    /** Lets replies that would change nothing visible arrive before checking that nothing changed. */
    private static void settle(long millis) throws Exception {
        // Waits real time, not Robolectric time, because the replies come in on other threads.
        long end = System.currentTimeMillis() + millis;
        Harness.waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Runs the drawer's slide: Robolectric does not draw, so the settling steps are driven here. */
    private static void slide(DrawerLayout drawer) {
        // Forty steps of 20 ms advance the main looper by 800 ms, with computeScroll moving the
        // drawer once per step; the final idle runs anything still queued.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fourPagesWithTheBottomBarInStep() throws Exception {
        Harness.addCar("M" + id, "京M" + id);
        launch();
        // Launching asks for the three permissions in PERMISSIONS order.
        assertArrayEquals(PERMISSIONS, shadowOf(main).getLastRequestedPermission().requestedPermissions);

        ViewPager pager = main.findViewById(R.id.viewPager);
        Class<?>[] pages = {MapMainFragment.class, MapMainCarsFragment.class, ReportsMainFragment.class, PushMainFragment.class};
        assertEquals(4, pager.getAdapter().getCount());
        for (int i = 0; i < 4; i++) assertEquals(pages[i], main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i).getClass());
        ViewGroup bar = main.findViewById(R.id.bottomNavigationBar);
        String[] titles = {"地图", "车队", "报表", "消息"};
        for (int i = 0; i < 4; i++) assertEquals(titles[i], ((TextView) bar.getChildAt(i)).getText().toString());
        assertTrue(bar.getChildAt(0).isSelected());

        // Clicking a bar item moves the pager, and moving the pager selects the matching bar item,
        // so the two stay in step both ways.
        bar.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(bar.getChildAt(2).isSelected());
        assertFalse(bar.getChildAt(0).isSelected());
        pager.setCurrentItem(3);
        assertTrue(bar.getChildAt(3).isSelected());
        assertFalse(bar.getChildAt(2).isSelected());

        // With a car and the latest version: real data, no demo dialog, no update offer, no toast.
        Harness.waitUntil(() -> fleet().getAdapter().getCount() == 1);
        assertEquals("京M" + id, firstPlate());
        settle(500);
        // With a car on the account, demo mode stays off.
        assertFalse(APPConfig.enableDebug);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void drawerOpensFromAPageAndEachEntryOpensItsScreen() throws Exception {
        grant();
        launch();
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        main.findViewById(R.id.settings).performClick();
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        int[] entries = {R.id.rl_my_message, R.id.rl_my_mycar, R.id.rl_mydriver, R.id.rl_notice_setting, R.id.rl_my_shopping, R.id.rl_my_about};
        Class<?>[] screens = {TcbMyMessageActivity.class, TcbMyCarActivity.class, TcbMyDriverActivity.class,
                TcbMyEventNoticeActivity.class, ShopActivity.class, TcbAboutActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // The first back press only closes the open drawer; the second one finishes the main
        // screen.
        main.onBackPressed();
        slide(drawer);
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutReturnsToLogin() throws Exception {
        grant();
        launch();
        main.findViewById(R.id.btn_logout).performClick();

        assertTrue(main.isFinishing());
        assertNull(UserSession.getAccount());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void userWithoutCarsGetsDemoModeUntilACarIsAdded() throws Exception {
        grant();
        launch();
        // With no cars, the main screen turns on demo mode and shows the "体验模式" dialog; the list
        // then fills with 7 demo cars.
        Harness.waitUntil(() -> APPConfig.enableDebug);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("体验模式", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        Harness.waitUntil(() -> fleet().getAdapter().getCount() == 7);
        assertEquals("京A10001", firstPlate());

        // Confirming the dialog closes it and opens the add-car screen.
        dialog.findViewById(R.id.dialog_btn_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(TcbAddCarActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Harness.addCar("M" + id, "京M" + id);
        // Pausing and resuming makes the screen look again; with a car added, demo mode turns off
        // and the list shows only the real car.
        controller.pause().resume();
        Harness.waitUntil(() -> !APPConfig.enableDebug);
        Harness.waitUntil(() -> fleet().getAdapter().getCount() == 1);
        assertEquals("京M" + id, firstPlate());
        // No new dialog was shown on resume; the latest is still the closed demo dialog.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertFalse(dialog.isShowing());
    }
}
