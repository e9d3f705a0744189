/*
 * Hosts the signed-in main screen: a four-page ViewPager linked to a bottom bar, plus a start-side
 * drawer with settings rows and a logout button. initListener builds the pages and attaches every
 * listener. onCreate registers with the default EventBus so that an OpenSettingsEvent can toggle
 * the drawer, and onDestroy unregisters. Each onResume asks for any missing location and storage
 * permissions and asks the server whether the user has vehicles. A change in that answer is saved
 * to APPConfig.enableDebug and posted on EventBus, and the first time it becomes true here it
 * opens a prompt to add a car.
 */
package com.elranex.taichebao.login;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.elranex.analytics.cache.AnalyticsClient;
import com.elranex.taichebao.R;
import com.elranex.taichebao.app.APPConfig;
import com.elranex.taichebao.app.Application;
import com.elranex.taichebao.app.UserSession;
import com.elranex.taichebao.app.XGReceiveBaseActivity;
import com.elranex.taichebao.http.ApiClient;
import com.elranex.taichebao.http.errorinterceptor.ErrorSubscriber;
import com.elranex.taichebao.http.response.VehicleVehicleListIsNullResponse;
import com.elranex.taichebao.map.cars.MapMainCarsFragment;
import com.elranex.taichebao.map.main.MapMainFragment;
import com.elranex.taichebao.map.views.BottomBarLayout;
import com.elranex.taichebao.push.PushMainFragment;
import com.elranex.taichebao.reports.ReportsMainFragment;
import com.elranex.taichebao.settings.TcbAboutActivity;
import com.elranex.taichebao.settings.TcbAddCarActivity;
import com.elranex.taichebao.settings.TcbMyCarActivity;
import com.elranex.taichebao.settings.TcbMyDriverActivity;
import com.elranex.taichebao.settings.TcbMyEventNoticeActivity;
import com.elranex.taichebao.settings.TcbMyMessageActivity;
import com.elranex.taichebao.settings.shop.ShopActivity;
import com.elranex.taichebao.settings.update.UpdateChecker;
import com.elranex.uicommon.base.FragmentsAdapter;
import com.elranex.uicommon.ui.ActivityLauncher;
import com.elranex.uicommon.ui.dialog.CustomDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;
import rx.android.schedulers.AndroidSchedulers;

public class MainActivity extends XGReceiveBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.bottomNavigationBar)
    BottomBarLayout bottomNavigationBar;
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.rl_my_message)
    RelativeLayout myMessageLayout;
    @BindView(R.id.rl_my_mycar)
    RelativeLayout myCarLayout;
    @BindView(R.id.rl_mydriver)
    RelativeLayout myDriverLayout;
    @BindView(R.id.rl_notice_setting)
    RelativeLayout myNoticeSettingLayout;
    @BindView(R.id.rl_my_shopping)
    RelativeLayout rl_my_shopping;
    @BindView(R.id.rl_my_about)
    RelativeLayout rl_my_about;
    @BindView(R.id.btn_logout)
    View btn_logout;


    /**
     * The vehicle prompt built in onResume. It stays null until first shown and is then kept, so
     * the prompt is built and shown at most once per activity instance.
     */
    CustomDialog dialog;

    /**
     * Logout is handled apart from onClick and is passed straight to the Application instance.
     */
    View.OnClickListener logoutClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            Application.getAppInstance().logout();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity;
    }

    @Override
    protected void initListener() {
        super.initListener();
        setLightStatusBar();

        // 实例化四个Fragment
        MapMainFragment mainFragment = new MapMainFragment();
        MapMainCarsFragment carsFragment = new MapMainCarsFragment();
        PushMainFragment pushFragment = new PushMainFragment();
        ReportsMainFragment reportsFragment = new ReportsMainFragment();

        // Fragment的容器
        ArrayList<Fragment> fragments = new ArrayList<>();
        // List order sets the page indices: 0 map, 1 cars, 2 reports, 3 push. onPageSelected
        // passes these indices unchanged to the bottom bar.
        fragments.add(mainFragment);
        fragments.add(carsFragment);
        fragments.add(reportsFragment);
        fragments.add(pushFragment);


        bottomNavigationBar.setViewPager(viewPager);

        FragmentsAdapter adapter = new FragmentsAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // A limit of 10 is more than the four pages, so once a page is created it is kept when it
        // scrolls out of view.
        viewPager.setOffscreenPageLimit(10);
        viewPager.addOnPageChangeListener(this);

        // drawerListener is a field initializer, so it already exists when it is attached here.
        drawerLayout.addDrawerListener(drawerListener);

        myMessageLayout.setOnClickListener(this);
        myCarLayout.setOnClickListener(this);
        myDriverLayout.setOnClickListener(this);
        myNoticeSettingLayout.setOnClickListener(this);
        rl_my_shopping.setOnClickListener(this);
        rl_my_about.setOnClickListener(this);
        // The logout button gets its own listener; the shared onClick handles only the six
        // settings rows.
        btn_logout.setOnClickListener(logoutClickListener);
    }

    @Override
    @Subscribe
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* 订阅者订阅 */
        EventBus.getDefault().register(this);

        new UpdateChecker().checkUpdate(activity, false);


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the bottom bar in step when the user swipes between pages.
        bottomNavigationBar.setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, which the drawer calls need even if the event is
     * posted from another thread. Each post flips the drawer: an open drawer closes and a closed
     * one opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventSettings(OpenSettingsEvent event) {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /* 取消订阅 */
        EventBus.getDefault().unregister(this);
    }

    /**
     * Empty event type: posting it toggles the drawer through eventSettings.
     */
    public static class OpenSettingsEvent {
    }

    @Override
    public void onBackPressed() {
        // isDrawerVisible is also true while the drawer is partly slid out, so Back closes a
        // drawer caught mid-gesture instead of leaving the screen.
        if (drawerLayout.isDrawerVisible(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Maps each settings row to the screen it opens; ids not listed fall through and do
        // nothing.
        int id = v.getId();
        if (R.id.rl_my_message == id) { // 我的消息
            ActivityLauncher.start(activity, TcbMyMessageActivity.class);
        } else if (R.id.rl_my_mycar == id) {//我的车辆
            ActivityLauncher.start(activity, TcbMyCarActivity.class);
        } else if (R.id.rl_mydriver == id) {//我的驾驶员
            ActivityLauncher.start(activity, TcbMyDriverActivity.class);
        } else if (R.id.rl_notice_setting == id) {// 通知消息配置
            ActivityLauncher.start(activity, TcbMyEventNoticeActivity.class);
        } else if (R.id.rl_my_about == id) {// 关于我们
            ActivityLauncher.start(activity, TcbAboutActivity.class);
        } else if (R.id.rl_my_shopping == id) {// 商城
            ActivityLauncher.start(activity, ShopActivity.class);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // 请求位置和存储权限
        if (!EasyPermissions.hasPermissions(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                || !EasyPermissions.hasPermissions(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                || !EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Runs on every resume and asks for all three permissions together, with request code
            // 1, whenever any one of them is missing.
            EasyPermissions.requestPermissions(activity, getResources().getString(R.string.permissionRequest), 1, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // The call runs on an io thread and results arrive on the main thread, because the handler
        // posts events and may show a dialog.
        ApiClient.getApiService(false).hasVehicles(UserSession.getTcbNo())
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(new ErrorSubscriber() {
            @Override
            public void onNext(Object response) {
                handleVehicleList((VehicleVehicleListIsNullResponse)response);
            }

            public void handleVehicleList(VehicleVehicleListIsNullResponse response) {
                // The local holds the negation of the response flag. Example:
                // isVehicleListIsNull() returns false, so the local is true; if enableDebug was
                // false, it becomes true, the response is posted and the prompt opens if none
                // exists yet. A later resume with the same answer finds both values equal and does
                // nothing.
                boolean vehicleListIsNull = !response.isVehicleListIsNull();
                if(vehicleListIsNull != APPConfig.enableDebug){
                    APPConfig.enableDebug = vehicleListIsNull;
                    EventBus.getDefault().post(response);
                    // Only a true value with no earlier dialog builds one. A false value, or any
                    // later change, only updates the flag and posts the response.
                    if(vehicleListIsNull && MainActivity.this.dialog==null){
                        MainActivity.this.dialog = new CustomDialog.Builder(MainActivity.this.activity)
                                .setContentLayout(R.layout.dialog_alert_common)
                                .setWidthDp(320)
                                .setCancelable(true)
                                .setViewText(R.id.dialog_title, MainActivity.this.activity.getResources().getString(R.string.mock_title))
                                .setViewText(R.id.dialog_content, MainActivity.this.activity.getResources().getString(R.string.mock_content))
                                .setViewText(R.id.dialog_btn_confirm, MainActivity.this.activity.getResources().getString(R.string.mock_confirm))
                                .setViewClickListener(R.id.dialog_btn_cancel, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        MainActivity.this.dialog.dismiss();
                                    }
                                })
                                .setViewClickListener(R.id.dialog_btn_confirm, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Confirm dismisses the prompt and then opens the add-car
                                        // screen; cancel only dismisses it.
                                        MainActivity.this.dialog.dismiss();
                                        ActivityLauncher.start(MainActivity.this.activity, TcbAddCarActivity.class);
                                    }
                                }).build();
                        MainActivity.this.dialog.show();
                    }
                }
            }
        });



    }

    /**
     * Records entry to and exit from the drawer as the "p_my" analytics switch.
     */
    DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener(){

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {

        }

        @Override
        public void onDrawerOpened(View drawerView) {
            AnalyticsClient.getInstance().recordSwitch("p_my", true);
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            AnalyticsClient.getInstance().recordSwitch("p_my", false);
        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }
    };


}
