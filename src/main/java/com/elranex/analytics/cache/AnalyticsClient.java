package com.elranex.analytics.cache;

/**
 * Records page switches and events.
 */
public class AnalyticsClient {

    private static final AnalyticsClient INSTANCE = new AnalyticsClient();

    public static AnalyticsClient getInstance() {
        return INSTANCE;
    }

    public void recordSwitch(String pageCode, boolean enter) {
    }

    public void recordEvent(String pageCode, String eventCode, String content) {
    }
}
