package com.elranex.uicommon.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.elranex.uicommon.ui.appbar.placeholder.AppBarStub;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base screen: sets its layout, binds its views, then lets the subclass add its listeners. The
 * AppBar back arrow closes the screen in front.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Activity activity;

    private Unbinder unbinder;

    private final BackSubscriber backSubscriber = new BackSubscriber(this);

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        onPreInit(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        initListener();
    }

    /**
     * Runs before the layout is set.
     */
    protected void onPreInit(Bundle savedInstanceState) {
    }

    /**
     * Runs once the layout is set and its views are bound.
     */
    protected void initListener() {
    }

    /**
     * Draws the screen under a transparent status bar with dark icons.
     */
    protected void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(backSubscriber);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(backSubscriber);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * Registered only while its screen is in front, so the back arrow closes that screen alone.
     */
    public static class BackSubscriber {
        private final Activity activity;

        BackSubscriber(Activity activity) {
            this.activity = activity;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onBack(AppBarStub stub) {
            activity.finish();
        }
    }
}
