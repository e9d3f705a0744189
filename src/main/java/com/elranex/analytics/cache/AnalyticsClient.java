package com.elranex.analytics.cache;

import android.app.Application;
import android.provider.Settings;

import com.elranex.analytics.core.EventData;
import com.elranex.analytics.core.EventPayload;
import com.elranex.analytics.core.RecordWriter;
import com.elranex.taichebao.app.UserSession;

/**
 * Records page switches and events: each becomes an EventPayload, with the logged-in account,
 * whose JSON line goes to the RecordWriter. Before setup() it records nothing.
 */
public class AnalyticsClient {

    private static final AnalyticsClient INSTANCE = new AnalyticsClient();

    private EventData eventData;
    private RecordWriter writer;

    public static AnalyticsClient getInstance() {
        return INSTANCE;
    }

    /**
     * Called by the app once it has started the writer.
     */
    public void setup(Application application, RecordWriter writer) {
        EventData data = new EventData();
        data.application = application;
        data.deviceId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        eventData = data;
        this.writer = writer;
    }

    public void recordSwitch(String pageCode, boolean enter) {
        if (writer != null) {
            eventData.account = UserSession.getAccount();
            writer.append(EventPayload.newPage(eventData, pageCode, enter).toJson());
        }
    }

    public void recordEvent(String pageCode, String eventCode, String content) {
        if (writer != null) {
            eventData.account = UserSession.getAccount();
            writer.append(EventPayload.newEvent(eventData, pageCode, eventCode, content).toJson());
        }
    }
}
