package com.elranex.taichebao.map;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.elranex.taichebao.Harness;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.time.ZoneId;

/** Hosts a page in a plain activity, and puts cars on the server stand-in. */
final class Host {

    static ActivityController<FragmentActivity> show(Fragment page) {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /** A time today, some seconds after midnight. */
    static long today(int seconds) {
        return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() + seconds * 1000L;
    }

    /** A car reviewed as given (0 = left under review), with that package, last reported there. */
    static void car(String vin, String plate, int review, String pkg, double lat, double lng, float speed, boolean ignition) throws Exception {
        Harness.addCar(vin, plate);
        if (review != 0) Harness.review(vin, review);
        if (pkg != null) Harness.server().setPackage(vin, pkg, "基础套餐", System.currentTimeMillis() + 86400000L * 30);
        Harness.report(vin, today(1), lat, lng, speed, ignition, 12.5f);
    }
}
