// Stand-in for the AMap location SDK (com.amap.api.location): the members this app uses.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stands in for the device: startLocation reports, posted on the main looper, the position set by
 * the system property taichebao.location ("lat,lng"); a malformed value is reported as error 1.
 */
public class AMapLocationClient {
    private static final String LOCATION_PROPERTY = "taichebao.location";
    private static final String DEFAULT_LOCATION = "39.9087,116.3975";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        String setting = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION);
        AMapLocation fix;
        try {
            String[] p = setting.split(",");
            if (p.length != 2) throw new NumberFormatException();
            fix = new AMapLocation(Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()), 0, "success");
        } catch (NumberFormatException e) {
            fix = new AMapLocation(0, 0, 1, "bad " + LOCATION_PROPERTY + ": \"" + setting + "\"");
        }
        final AMapLocation result = fix;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onLocationChanged(result);
            }
        });
    }
}
