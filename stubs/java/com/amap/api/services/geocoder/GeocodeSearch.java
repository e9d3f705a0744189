// Stand-in for the AMap search SDK (com.amap.api.services): the members this app uses.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Stands in for the map server: a reverse geocode answers, posted on the main looper with code
 * 1000, an address made from the coordinates, e.g. "北纬39.9087 东经116.3975".
 */
public class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int errCode);

        void onGeocodeSearched(GeocodeResult result, int errCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        LatLonPoint p = query.getPoint();
        String address = (p.getLatitude() < 0 ? "南纬" : "北纬") + degrees(p.getLatitude())
                + (p.getLongitude() < 0 ? " 西经" : " 东经") + degrees(p.getLongitude());
        final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(address));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRegeocodeSearched(result, 1000);
            }
        });
    }

    /** Absolute value to at most 6 decimals, trailing zeros dropped: 39.90870 gives "39.9087". */
    private static String degrees(double value) {
        return BigDecimal.valueOf(Math.abs(value)).setScale(6, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
