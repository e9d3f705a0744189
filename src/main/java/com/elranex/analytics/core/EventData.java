package com.elranex.analytics.core;

import android.app.Application;

/**
 * What the app knows of the device and the user, copied into every EventPayload.
 */
public class EventData {
    public Application application;
    public String deviceId;
    public String account;
    public String userInfo;
    public String extend;
    public Float latitude;
    public Float longitude;
}
