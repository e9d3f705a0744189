package com.elranex.taichebao.settings.update;

import android.app.Activity;

public class UpdateChecker {

    public void checkUpdate(Activity activity, boolean manual) {
    }
}
