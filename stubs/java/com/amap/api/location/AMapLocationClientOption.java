// Stand-in for the AMap location SDK (com.amap.api.location): the members this app uses.
package com.amap.api.location;

/** The stand-in device gives one fix per startLocation whatever the options say. */
public class AMapLocationClientOption {
    public enum AMapLocationMode { Hight_Accuracy }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        return this;
    }
}
