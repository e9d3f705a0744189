package com.elranex.taichebao.map;

import com.elranex.taichebao.Harness;

import java.time.LocalDate;
import java.time.ZoneId;

/** Puts cars on the server stand-in. */
final class Host {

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
