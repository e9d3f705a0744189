/*
 * Routes the app's first screen: if UserSession can restore a saved login it opens MainActivity,
 * otherwise LoginActivity. In both cases it finishes itself, so Back does not return here.
 */
package com.elranex.taichebao.login;

import com.elranex.taichebao.R;
import com.elranex.taichebao.app.UserSession;
import com.elranex.uicommon.base.BaseActivity;
import com.elranex.uicommon.ui.ActivityLauncher;

public class SplashActivity extends BaseActivity{
    @Override
    protected int getLayoutId() {
        return R.layout.splash_activity;
    }

    @Override
    protected void initListener() {
        super.initListener();
        if (UserSession.restoreLogin()) {
            ActivityLauncher.start(activity, MainActivity.class);
            finish();
        } else {
            ActivityLauncher.start(activity, LoginActivity.class);
            finish();
        }
    }
}
