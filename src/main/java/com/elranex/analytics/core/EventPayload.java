/*
 * Builds one analytics record, either an event or a page enter/exit, and serializes it to a JSON
 * string. The constructor fills device brand, model and OS. fromEventData adds app, device, user
 * and location fields from the given EventData and from AnalyticsConfig, and writes defaults back
 * into that shared config. newEvent and newPage then set the type and codes. toJson writes only
 * fields that are not null, apart from recordTime.
 */
package com.elranex.analytics.core;

import android.app.Application;
import android.os.Build;
import android.util.JsonWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

public class EventPayload {
    public String appId;
    public String deviceBrand;
    public String deviceModel;
    public String deviceOs;
    public String deviceOsVersion;

    public String deviceId;
    public String deviceOper;
    public String deviceNetwork;
    public String deviceResolution;
    public String appVersion;
    public String appInstallChannel;

    public String account;
    public String userInfo;

    public String extend;
    public String dataSource;
    public String type;
    public long recordTime;
    public Float longitude;
    public Float latitude;


    public String pageCode;
    public String eventCode;
    public String content;

    /**
     * deviceOsVersion is the numeric API level as text, such as "30", not a release name.
     */
    public EventPayload() {
        deviceBrand = DeviceInfo.getBrand();
        deviceModel = DeviceInfo.getModel();
        deviceOs = "ANDROID";
        deviceOsVersion = String.valueOf(Build.VERSION.SDK_INT);
    }

    private static EventPayload fromEventData(EventData eventData) {
        Application app = eventData.application;
        EventPayload eventPayload = new EventPayload();


        eventPayload.appId = AnalyticsConfig.appId;

        eventPayload.deviceId = eventData.deviceId;

        eventPayload.deviceOper = DeviceInfo.getOperator(app);
        eventPayload.deviceNetwork = DeviceInfo.getNetwork(app);

        eventPayload.deviceResolution = DeviceInfo.getResolution(app);
        eventPayload.appVersion = DeviceInfo.getAppVersion(app);

        // The install channel is read from the "tima_install_channel" meta-data once and cached in
        // the shared config. While the cached value stays null, each payload reads it again.
        if(AnalyticsConfig.installChannel == null){
            AnalyticsConfig.installChannel = DeviceInfo.readMetaData(app, "tima_install_channel");
        }
        eventPayload.appInstallChannel = AnalyticsConfig.installChannel;

        eventPayload.account = eventData.account;
        eventPayload.userInfo = eventData.userInfo;

        eventPayload.extend = eventData.extend;

        // The "M" default is stored in the shared config, so every later payload, and any other
        // reader of AnalyticsConfig.dataSource, sees it.
        if (AnalyticsConfig.dataSource == null) {
            AnalyticsConfig.dataSource = "M";
        }
        eventPayload.dataSource = AnalyticsConfig.dataSource;
        // The time is taken when the payload is built, in milliseconds since the epoch.
        eventPayload.recordTime = System.currentTimeMillis();
        eventPayload.latitude = eventData.latitude;
        eventPayload.longitude = eventData.longitude;

        return eventPayload;
    }

    public static EventPayload newEventWithCode(EventData eventData, String code) {
        // pageCode and content are null here, so toJson leaves both keys out.
        return newEvent(eventData, null, code, null);
    }

    public static EventPayload newEvent(EventData eventData, String pageCode, String eventCode, String content) {
        EventPayload eventPayload = fromEventData(eventData);

        eventPayload.type = "event";

        eventPayload.pageCode = pageCode;
        eventPayload.eventCode = eventCode;

        eventPayload.content = content;

        return eventPayload;
    }

    public static EventPayload newPage(EventData eventData, String pageCode, boolean enter) {
        EventPayload eventPayload = fromEventData(eventData);

        eventPayload.type = "page";
        eventPayload.pageCode = pageCode;

        // A page record carries its direction in content: true gives "ENTER", false gives "EXIT".
        eventPayload.content = enter ? "ENTER" : "EXIT";

        return eventPayload;
    }

    /**
     * A primitive is always written, so recordTime is present in every JSON object even when it is
     * 0.
     */
    private void writeLong(JsonWriter out, String name, long value) throws IOException {
        out.name(name).value(value);
    }

    /**
     * Takes the boxed coordinates; a null longitude or latitude leaves the key out rather than
     * writing a JSON null.
     */
    private void writeNumber(JsonWriter out, String name, Number value) throws IOException {
        if (null != value) {
            out.name(name).value(value);
        }
    }

    private void writeString(JsonWriter out, String name, String value) throws IOException {
        if (null != value) {
            out.name(name).value(value);
        }
    }

    public String toJson() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The writer encodes with the default charset, and the bytes are decoded with the same
        // charset at the end, so the round trip matches.
        JsonWriter writer = new JsonWriter(new OutputStreamWriter(out));

        try {
            writer.beginObject();

            writeString(writer, "appid", appId);

            writeString(writer, "deviceBrand", deviceBrand);
            writeString(writer, "deviceModel", deviceModel);
            writeString(writer, "deviceOs", deviceOs);
            writeString(writer, "deviceOsVersion", deviceOsVersion);
            writeString(writer, "deviceId", deviceId);
            writeString(writer, "deviceOper", deviceOper);

            writeString(writer, "deviceNetwork", deviceNetwork);
            writeString(writer, "deviceResolution", deviceResolution);
            writeString(writer, "appVersion", appVersion);
            writeString(writer, "appInstallChannel", appInstallChannel);

            writeString(writer, "account", account);
            writeString(writer, "userInfo", userInfo);

            writeString(writer, "extend", extend);
            writeString(writer, "dataSource", dataSource);
            writeString(writer, "type", type);
            writeLong(writer, "recordTime", recordTime);

            writeNumber(writer, "longitude", longitude);
            writeNumber(writer, "latitude", latitude);

            writeString(writer, "pageCode", pageCode);
            writeString(writer, "evenCode", eventCode);
            writeString(writer, "content", content);

            writer.endObject();

            // Closing flushes the OutputStreamWriter's buffer into out. Without it the byte array
            // could be empty or cut short.
            writer.close();
            out.close();
        } catch (IOException e) {
            // On IOException the bytes written so far are still returned, which may be partial
            // JSON or an empty string.
            e.printStackTrace();
        }

        return new String(out.toByteArray(), Charset.defaultCharset());
    }

    @Override
    public String toString() {
        return toJson();
    }
}
