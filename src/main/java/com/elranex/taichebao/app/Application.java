/*
 * Sets up the app when it starts. It first publishes the instance, then starts Fresco and the
 * analytics pipeline, then tracks every created activity until that activity is destroyed.
 * onCreate wires the analytics in a fixed order: the config fields are set first, then a
 * RecordWriter is started, and that same writer goes to AnalyticsClient and to the Uploader.
 * logout reads the user's number before it clears UserSession. It then finishes a snapshot of the
 * tracked activities and starts the login screen in a new task.
 */
package com.elranex.taichebao.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elranex.analytics.cache.AnalyticsClient;
import com.elranex.analytics.core.AnalyticsConfig;
import com.elranex.analytics.core.RecordWriter;
import com.elranex.analytics.core.Uploader;
import com.elranex.taichebao.http.ApiClient;
import com.elranex.taichebao.http.errorinterceptor.ErrorSubscriber;
import com.elranex.taichebao.login.LoginActivity;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * The app singleton. It keeps the open screens, so logout can close them all.
 */
public class Application extends android.app.Application {

    private static Application instance;

    private final List<Activity> activities = new ArrayList<>();

    public static Application getAppInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set before anything else because UserSession reaches SharedPreferences through
        // getAppInstance(), which returns null until this line has run.
        instance = this;
        Fresco.initialize(this);
        // Analytics: records go to the writer, and the uploader sends them to the collector.
        AnalyticsConfig.baseUrl = System.getProperty("taichebao.collector.url", "https://127.0.0.1:8443/");
        AnalyticsConfig.uploadPath = "collector/upload";
        AnalyticsConfig.appId = "taichebao-android";
        AnalyticsConfig.appSecret = "standin-collector-secret";
        // The certificate path comes from a system property. If the property is not set, or the
        // file cannot be read, readFile returns null and customCrt stays null.
        AnalyticsConfig.customCrt = readFile(System.getProperty("taichebao.collector.cert"));
        // The writer is started before AnalyticsClient receives it, and the same instance is
        // handed to the Uploader, so recording and uploading work on one writer.
        RecordWriter recordWriter = new RecordWriter(this);
        recordWriter.start();
        AnalyticsClient.getInstance().setup(this, recordWriter);
        new Uploader(recordWriter).start();
        // Only the create and destroy callbacks do anything. An activity is in the list from
        // onActivityCreated until onActivityDestroyed, and the other callbacks are empty because
        // the interface requires them.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * The file's bytes, or null when there is no path or it cannot be read.
     */
    private static byte[] readFile(String path) {
        if (path == null) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            // The buffer is sized from the file's length, and readFully either fills it completely
            // or throws. Any IOException, including one for a missing file, becomes null.
            byte[] bytes = new byte[(int) file.length()];
            file.readFully(bytes);
            return bytes;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Ends the session on the server and here, closes every open screen and opens the login
     * screen.
     */
    public void logout() {
        // getTcbNo() is evaluated here, before clear() below, so the server still receives the
        // user's number. The request runs on the io scheduler, and the local logout does not wait
        // for it.
        ApiClient.getApiService(false).logout(UserSession.getTcbNo())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ErrorSubscriber(true) {
                    @Override
                    public void onNext(Object response) {
                    }
                });
        UserSession.clear();
        // The loop walks a copy, so the list that onActivityDestroyed edits is never the one being
        // iterated.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // The Application is not an Activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
