package com.elranex.host;

import com.elranex.taichebao.app.Application;

/**
 * The app as Robolectric hosts it. Robolectric leaves nativeLibraryDir unset, and Fresco's
 * SoLoader needs a path there before the app starts.
 */
public class HostApplication extends Application {

    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        super.onCreate();
    }
}
