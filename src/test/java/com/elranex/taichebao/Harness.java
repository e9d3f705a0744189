package com.elranex.taichebao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elranex.taichebao.app.APPConfig;
import com.elranex.taichebao.app.UserSession;
import com.elranex.taichebao.http.ApiClient;
import com.elranex.taichebao.http.request.MessageSettingWarningPutRequest;
import com.elranex.taichebao.http.request.UserRequest;
import com.elranex.taichebao.http.request.UserSmsRequest;
import com.elranex.taichebao.http.response.UserLoginResponse;
import com.elranex.taichebao.http.response.beans.EventBean;
import com.elranex.taichebao.http.response.beans.EventType;
import com.elranex.taichebao.login.MainActivity;

import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Shared by the tests: the server stand-in, started once in-process with the app pointed at it,
 * and a wait that lets replies arrive on the paused main looper.
 */
public final class Harness {

    private static StandInServer server;
    private static int users;

    public static StandInServer server() throws Exception {
        if (server == null) {
            server = StandInServer.start(0, 0, 0);
            System.setProperty("taichebao.api.LOCAL", "http://127.0.0.1:" + server.apiPort() + "/");
            System.setProperty("taichebao.ocr.url", "http://127.0.0.1:" + server.ocrPort() + "/ocr/vehicle");
            System.setProperty("taichebao.collector.url", "https://127.0.0.1:" + server.collectorPort() + "/");
        }
        APPConfig.enableDebug = false;
        return server;
    }

    /**
     * Runs the main looper until the condition holds; fails after 30 s.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Sends what a car's GPS device would report to the server stand-in.
     */
    public static void report(String vin, long time, double latitude, double longitude, float speed,
                              boolean ignition, float batteryVoltage) throws Exception {
        control("report", "{\"vin\":\"" + vin + "\",\"time\":" + time + ",\"latitude\":" + latitude
                + ",\"longitude\":" + longitude + ",\"speed\":" + speed + ",\"ignition\":" + ignition
                + ",\"batteryVoltage\":" + batteryVoltage + "}");
    }

    /**
     * Sets a car's licence review result, 1 approved or 2 refused, as its reviewers would.
     */
    public static void review(String vin, int authStatusCode) throws Exception {
        control("review", "{\"vin\":\"" + vin + "\",\"authStatusCode\":" + authStatusCode + "}");
    }

    private static void control(String path, String json) throws Exception {
        okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("http://127.0.0.1:" + server().apiPort() + "/control/" + path)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), json)).build()).execute();
        String body = response.body().string();
        if (!body.contains("\"code\":0")) {
            throw new AssertionError(body);
        }
    }

    /**
     * Adds a car with the given VIN and plate (model MD01 of the catalogue) for the logged-in user.
     */
    public static void addCar(String vin, String plateNumber) throws Exception {
        com.elranex.taichebao.http.request.VehiclePostRequest request = new com.elranex.taichebao.http.request.VehiclePostRequest();
        request.setVin(vin);
        request.setPlateNumber(plateNumber);
        request.setModelTcbNo("MD01");
        request.setPurchaseDate("2020-01-01");
        ApiClient.getApiService(false).addVehicle(UserSession.getTcbNo(), request).toBlocking().first();
    }

    /**
     * A new phone number for each call, unique in this run.
     */
    public static String newPhone() {
        return String.format("139%04d%04d", System.currentTimeMillis() % 10000, ++users);
    }

    /**
     * Registers a new account on the server and logs it in as the app does.
     */
    public static String loggedInUser(String password) throws Exception {
        String phone = newPhone();
        ApiClient.getApiService(false)
                .getSmsCode(new UserSmsRequest(phone, UserSmsRequest.SmsRequestType.REGISTER).getQueryMap())
                .toBlocking().first();
        UserLoginResponse response = ApiClient.getApiService(false)
                .register(new UserRequest(phone, password, server().smsCode(phone, "REGISTER")).getFieldMap())
                .toBlocking().first();
        UserSession.saveLoginInfo(response.getData());
        return phone;
    }

    /**
     * Sets the logged-in user's battery voltage warning threshold on the server.
     */
    public static void batteryWarning(float volts) {
        EventBean battery = new EventBean();
        battery.setEventType(EventType.ReportMonitorEventType002);
        battery.setEventValue(volts);
        ApiClient.getApiService(false).updateWarningSetting(UserSession.getTcbNo(),
                new MessageSettingWarningPutRequest(Collections.singletonList(battery)).getFieldMap()).toBlocking().first();
    }

    /**
     * The time daysAgo days before today at hour:minute, local time.
     */
    public static long at(int daysAgo, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Hosts a page in a plain activity.
     */
    public static ActivityController<FragmentActivity> show(Fragment page) {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /**
     * The text of the TextView with that id under root.
     */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Puts the text in the activity's EditText with that id.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Records a request to open the settings drawer, while registered on EventBus.
     */
    public static class SettingsListener {
        public MainActivity.OpenSettingsEvent event;

        @Subscribe
        public void onSettings(MainActivity.OpenSettingsEvent event) {
            this.event = event;
        }
    }
}
