/*
 * Wraps two AMap services: a one-shot, high-accuracy position fix delivered to the caller's
 * listener, and reverse geocoding that turns a latitude and longitude into an address shown in a
 * TextView. showAddress keeps found addresses in a static in-memory map keyed by the coordinates,
 * so a repeated coordinate shows at once without a new lookup. The lookup is asynchronous, and the
 * view's tag records the coordinate it last asked for. A result that returns after the view has
 * been reused for another coordinate is cached but not shown.
 */
package com.elranex.taichebao.map.location;

import android.content.Context;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.elranex.taichebao.R;
import com.elranex.uicommon.display.Logger;

import java.util.HashMap;

/**
 * 位置辅助类
 */
public class LocationHelper {

    // 缓存kv数据，注意这只是在内存中，app终结后自动销毁
    private static final HashMap<String, String> addressCache = new HashMap<>();

    /**
     * 启动定位（获取当前位置的经纬度信息）
     */
    public static void startLocation(Context context, AMapLocationListener listener) {
        // A new client is made on each call, and setOnceLocation(true) makes it deliver a single
        // fix to the listener.
        AMapLocationClient mAMapLocationClient = new AMapLocationClient(context);
        AMapLocationClientOption mAMapLocationClientOption = new AMapLocationClientOption();
        mAMapLocationClient.setLocationListener(listener);
        mAMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mAMapLocationClientOption.setOnceLocation(true);
        mAMapLocationClient.setLocationOption(mAMapLocationClientOption);
        mAMapLocationClient.startLocation();
    }

    /**
     * 逆向地址解析
     */
    private static void reverseGeocode(Context context, GeocodeSearch.OnGeocodeSearchListener listener, double latitude, double longitude) {
        GeocodeSearch geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(listener);
        LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
        // The second argument is the query's search radius around the point.
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 200f, "autonavi");
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }

    /**
     * 根据经纬度获取地址，并在TextView上显示
     */
    public static void showAddress(final TextView addressView, final Context context, final double latitude, final double longitude) {
        // The key joins the two doubles as text, so only identical coordinates share a cache
        // entry: 31.2 and 31.20001 are separate lookups.
        final String key = latitude + "--" + longitude;
        addressView.setTag(key);
        Logger.logError(key, "location Error, key:" + key);
        if (addressCache.containsKey(key)) {
            Logger.logError(key, "location Error, containsKey:" + addressCache.get(key));
            addressView.setText(addressCache.get(key));
        } else {
            // The placeholder replaces any address left over from a recycled row until the lookup
            // answers. A failed lookup leaves it in place and caches nothing, so the next call for
            // that point tries again.
            addressView.setText(R.string.unknown);
            Logger.logError(key, "location Error, else:");
            reverseGeocode(context, new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int errCode) {
                    // 1000 表示解析成功
                    if (errCode == 1000) {
                        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                        String address = regeocodeAddress.getFormatAddress();
                        // Cached before the tag check, so even a result for a reused view serves
                        // the next request for this coordinate.
                        addressCache.put(key, address);
                        // The tag holds the key most recently set by showAddress on this view; if
                        // the view has since been bound to another point, its text is left alone.
                        if (addressView.getTag().equals(key)) {
                            addressView.setText(address);
                        }
                        Logger.logError(key, "location Error, ErrCode:" + address);
                    } else {
                        Logger.logError(key, "location Error, ErrCode:" + errCode);
                    }
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int errCode) {

                }
            }, latitude, longitude);
        }
    }

}
