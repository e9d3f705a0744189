/*
 * Runs the main map screen. It reloads the user's vehicle list on each resume and passes the
 * authorised cars to CarListPresenter to draw. It shows a detail panel for a chosen car and shows
 * the user's own location marker. Tracking a driving car starts a PollingHandler that calls
 * onRefresh every 10 seconds. Each refresh reloads the list and either moves the camera to that
 * car or stops tracking once it is gone. EventBus is registered in initViews and unregistered in
 * onDestroyView, and tracking is stopped on both pause and view destruction.
 */
package com.elranex.taichebao.map.main;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elranex.analytics.cache.AnalyticsClient;
import com.elranex.taichebao.R;
import com.elranex.taichebao.app.APPConfig;
import com.elranex.taichebao.app.UserSession;
import com.elranex.taichebao.http.ApiClient;
import com.elranex.taichebao.http.errorinterceptor.ErrorSubscriber;
import com.elranex.taichebao.http.response.VehicleListResponse;
import com.elranex.taichebao.http.response.VehicleVehicleListIsNullResponse;
import com.elranex.taichebao.http.response.beans.CarInfoBean;
import com.elranex.taichebao.login.MainActivity;
import com.elranex.taichebao.map.detail.MapCarDetailActivity;
import com.elranex.taichebao.map.location.LocationHelper;
import com.elranex.taichebao.map.main.presenter.CarListPresenter;
import com.elranex.taichebao.map.main.presenter.CarListView;
import com.elranex.taichebao.map.views.BaseFragmentMapView;
import com.elranex.taichebao.view.TextViewHelper;
import com.elranex.uicommon.display.Logger;
import com.elranex.uicommon.ui.ActivityLauncher;
import com.elranex.uicommon.ui.dialog.BottomListDialog;
import com.elranex.uicommon.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

public class MapMainFragment extends BaseFragmentMapView implements CarListView, PollingHandler.RefreshListener {

    @BindView(R.id.settings)
    ImageView settings;

    @BindView(R.id.icon_road_con)
    View icon_road_con;

    @BindView(R.id.icon_position)
    View icon_position;

    @BindView(R.id.icon_all)
    View icon_all;

    @BindView(R.id.icon_carlist)
    View icon_carlist;

    CarListPresenter carListPresenter;

    //展示车辆信息面板
    @BindView(R.id.carpanel)
    View carpanel;

    /**
     * Time of the last showCarInfo call, in milliseconds; the map click listener ignores clicks
     * within 100 ms of it so the panel isn't hidden right after it is shown.
     */
    private long lastPanelShowTime = 0;

    //个人定位点Marker
    private Marker locationMarker;

    //轨迹轮询定时器
    PollingHandler trackingHandler = new PollingHandler();

    // The latest vehicle list request, cancelled when the view goes.
    private Subscription vehicleListSubscription;

    @Override
    protected int getLayoutId() {
        return R.layout.map_main_fragment;
    }

    /**
     * The pending vehicle request is cancelled here, so its callback, which can call stopTracking
     * and read the panel, cannot run once the views are unbound.
     */
    @Override
    public void onDestroyView() {
        // stop timer tasks
        stopTracking();
        EventBus.getDefault().unregister(this);
        if (vehicleListSubscription != null) {
            vehicleListSubscription.unsubscribe();
        }
        carListPresenter.destroy();
        // Last: it unbinds the views, and stopTracking above uses the panel.
        super.onDestroyView();
    }

    /**
     * Every resume fetches a fresh list; onPause stops polling, so tracking does not survive
     * leaving the screen and must be started again.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 加载车辆列表.
        loadVehicleList();
        AnalyticsClient.getInstance().recordSwitch("p_gps", true);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsClient.getInstance().recordSwitch("p_gps", false);
        // stop timer tasks
        stopTracking();
    }

    /**
     * The EventBus registration here pairs with the unregister in onDestroyView. The polling
     * listener is set here, so refreshes reach onRefresh.
     */
    @Override
    protected void initViews() {
        super.initViews();
        applyStatusBarPadding(settings);
        settings.setOnClickListener(settingsClickListener);
        icon_road_con.setOnClickListener(trafficToggleListener);
        icon_carlist.setOnClickListener(carListClickListener);
        icon_all.setOnClickListener(allCarsClickListener);
        icon_position.setOnClickListener(locationClickListener);

        setupMapListeners();
        carListPresenter = new CarListPresenter(context, aMap, this);
        trackingHandler.setRefreshListener(this);
        EventBus.getDefault().register(this);
    }

    private void setupMapListeners() {
        aMap.setOnMapClickListener(mapClickListener);
        LocationHelper.startLocation(context, locationListener);
    }

    @Override
    public void onMapLoaded() {
        super.onMapLoaded();
        carListPresenter.showCars(null, false);

    }

    /**
     * Any posted event of this type triggers a reload on the main thread; its content is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventFreshData(VehicleVehicleListIsNullResponse vehicleList) {
        loadVehicleList();
    }

    /**
     * The panel's click listener and the tracking button's listener are replaced on every call, so
     * they always act on the car shown last.
     */
    @Override
    public void showCarInfo(final CarInfoBean carInfo) {
        if (carpanel.getVisibility() == View.GONE) {
            carpanel.setVisibility(View.VISIBLE);
        }

        carpanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsClient.getInstance().recordEvent("p_gps","e_gps_vehicle_detial",null);
                carInfo.clickStatusText(context, null);
            }
        });
        lastPanelShowTime = System.currentTimeMillis();
        //GPS时间
        View gpsTimeGroup = carpanel.findViewById(R.id.gpsTimeGroup);
        //GPS 时间值
        TextView gpsTimeValue = (TextView) carpanel.findViewById(R.id.gpsTimeValue);
        //车辆图片
        SimpleDraweeView carpanelImage = (SimpleDraweeView) carpanel.findViewById(R.id.carpanelImage);
        //车辆状态
        TextView vehicleStatus = (TextView) carpanel.findViewById(R.id.vehicleStatus);
        //车牌号
        TextView plateNumber = (TextView) carpanel.findViewById(R.id.plateNumber);
        //别名
        TextView aliasName = (TextView) carpanel.findViewById(R.id.aliasName);
        //采集时间
        TextView acquisitionTimeValue = (TextView) carpanel.findViewById(R.id.acquisitionTimeValue);
        //车辆型号
        TextView modelNameValue = (TextView) carpanel.findViewById(R.id.modelNameValue);
        //当日里程
        TextView todayMileageValue = (TextView) carpanel.findViewById(R.id.todayMileageValue);
        //车辆速度
        TextView vehicleSpeedValue = (TextView) carpanel.findViewById(R.id.vehicleSpeedValue);

        //轨迹
        final TextView traking = (TextView) carpanel.findViewById(R.id.traking);
        // Starting sends an immediate message, so the first reload runs on the next turn of the
        // main loop, then every 10 seconds.
        traking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trackingHandler.isPolling()) {
                    stopTracking();
                } else {
                    trackingHandler.startPolling(carInfo.getPlateNumber());
                    traking.setText(R.string.traking_stop);
                }
            }
        });

        // Only one car is tracked at a time: showing any other car stops tracking. The handler's
        // plate is "" until tracking first starts, so the first car shown with a real plate takes
        // the stop branch, which just resets the label.
        if (trackingHandler.getPlateNumber().equals(carInfo.getPlateNumber())) {
            if (trackingHandler.isPolling()) {
                traking.setText(R.string.traking_stop);
            } else {
                traking.setText(R.string.traking_start);
            }
        } else {
            stopTracking();
        }
        // The tracking button is shown only for cars whose status is DRIVING.
        traking.setVisibility(carInfo.getVehicleStatus() == CarInfoBean.VehicleStatus.DRIVING ? View.VISIBLE : View.GONE);

        acquisitionTimeValue.setText(DateUtil.format(getString(R.string.dateFormatSimpleWithSecond), new Date(carInfo.getAcquisitionTime())));
        // The GPS time row appears only when the history time is strictly earlier than the
        // acquisition time. For example, history 1000 ms and acquisition 2000 ms show it, while
        // equal values hide it.
        if(carInfo.getHistoryTime() < carInfo.getAcquisitionTime()) {
            String historyTimeStr = DateUtil.format(getString(R.string.dateFormatSimpleWithSecond), new Date(carInfo.getHistoryTime()));
            gpsTimeValue.setText(String.format(getResources().getString(R.string.panel_gps_time_value), historyTimeStr));
            gpsTimeGroup.setVisibility(View.VISIBLE);
        } else {
            gpsTimeGroup.setVisibility(View.GONE);
        }
        plateNumber.setText(carInfo.getPlateNumber());
        TextViewHelper.setTextOrUnknown(aliasName, carInfo.getAliasName());
        modelNameValue.setText(carInfo.getModelName());
        TextViewHelper.setFormattedText(todayMileageValue, R.string.mileageUnitOnly, carInfo.getTodayMileage(), false);
        TextViewHelper.setFormattedText(vehicleSpeedValue, R.string.speedUnit, carInfo.getVehicleSpeed(), false);


        carpanelImage.setImageURI(carInfo.getPicUrl());

        carInfo.setStatusText(vehicleStatus);
    }

    /**
     * Reads the panel, so it must run while views are still bound; that is why onDestroyView calls
     * it before super.
     */
    private void stopTracking() {
        trackingHandler.stopPolling();
        TextView traking = (TextView) carpanel.findViewById(R.id.traking);
        traking.setText(R.string.traking_start);
    }

    View.OnClickListener settingsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new MainActivity.OpenSettingsEvent());
        }
    };

    /**
     * The icon's selected state mirrors whether the traffic layer is now on.
     */
    View.OnClickListener trafficToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnalyticsClient.getInstance().recordEvent("p_gps","e_gps_road",null);

            boolean newEnable = !aMap.isTrafficEnabled();
            aMap.setTrafficEnabled(newEnable);
            icon_road_con.setSelected(newEnable);

            Logger.logDebug("xxzz " + aMap.getCameraPosition().zoom);
        }
    };

    /**
     * Tracking is stopped first, so a later refresh cannot move the camera away from the user's
     * position.
     */
    View.OnClickListener locationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnalyticsClient.getInstance().recordEvent("p_gps","e_gps_location",null);

            stopTracking();
            LocationHelper.startLocation(context, locationListener);
        }
    };

    View.OnClickListener allCarsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnalyticsClient.getInstance().recordEvent("p_gps","e_gps_map",null);
            //停止轨迹轮询
            stopTracking();
            carListPresenter.showAllCars();
        }
    };
    /**
     * The dialog lists the presenter's current cars. Tapping a row opens the detail screen with
     * that car as a parcelable extra under "keyCarInfoExtra", then closes the dialog.
     */
    View.OnClickListener carListClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnalyticsClient.getInstance().recordEvent("p_gps","e_gps_vehicle_list",null);
            //车辆列表
            final List<CarInfoBean> cars = carListPresenter.getCars();
            final CarListAdapter adapter = new CarListAdapter(context, cars);

            final BottomListDialog dialog = new BottomListDialog(context);

            AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AnalyticsClient.getInstance().recordEvent("p_gps","e_pgs_vehicle_list_detail",null);

                    ActivityLauncher.startWithParcelable(context, MapCarDetailActivity.class, "keyCarInfoExtra", cars.get(position));
                    dialog.dismiss();
                }
            };
            dialog.setAdapter(adapter);
            dialog.setOnItemClickListener(onItemClickListener);
            dialog.setTitleRes(R.string.map_all_cars);
            dialog.setConfirmVisibility(View.GONE);
            dialog.show();
        }
    };


    /**
     * firstUpdate is cleared after the first callback of any kind, including null or failed fixes.
     * The marker is created lazily on the first successful fix. The condition reduces to "not the
     * first callback, or the presenter has no cars". So the first fix moves the camera only when
     * no cars are shown, and every later fix moves both the marker and the camera.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {

        boolean firstUpdate = true;

        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {
                if (location.getErrorCode() == 0) {
                    if (locationMarker == null) {
                        MarkerOptions markerOption = new MarkerOptions();
                        markerOption.visible(true);
                        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.icon_point)));
                        markerOption.anchor(0.5f, 0.5f);
                        locationMarker = aMap.addMarker(markerOption);
                    }
                    if (!firstUpdate || ((!carListPresenter.hasCars()) && firstUpdate)) {
                        LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
                        locationMarker.setPosition(position);
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(position));
                    }

                } else {
                    String errText = "location Error, ErrCode:"
                            + location.getErrorCode() + ", errInfo:"
                            + location.getErrorInfo();
                    Logger.logError(logTag, errText);
                }
            }
            firstUpdate = false;
        }
    };

    /**
     * For example, a panel shown at time t stays open for a click at t+50 ms and is hidden by a
     * click at t+150 ms.
     */
    AMap.OnMapClickListener mapClickListener = new AMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            AnalyticsClient.getInstance().recordEvent("p_gps","e_gps_map_vehicle",null);

            if (System.currentTimeMillis() - lastPanelShowTime > 100) {
                if (carpanel.getVisibility() == View.VISIBLE) {
                    carpanel.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * The request runs on the io scheduler and its result is delivered on the main thread; each
     * call replaces the stored subscription.
     */
    private void loadVehicleList() {

        vehicleListSubscription = ApiClient.getApiService(true)
                .getVehicleList(UserSession.getTcbNo())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ErrorSubscriber() {
                    @Override
                    public void onNext(Object re) {
                        handleVehicleList((VehicleListResponse) re);
                    }

                    public void handleVehicleList(VehicleListResponse re) {
                        // A response is used only when its test-data flag equals the app's debug
                        // flag; any other response is dropped without a redraw.
                        if (re.isTestData() == APPConfig.enableDebug) {
                            //可用车辆列表
                            List<CarInfoBean> availables = new ArrayList<>();
                            //下一次的轨迹
                            CarInfoBean nextTrack = null;
                            // Only cars with AUTH_SUCCESS are drawn. The car to follow is the one
                            // whose plate matches the tracked plate and that is still driving.
                            for (CarInfoBean carInfo : re.getList()) {
                                if (carInfo.getAuthStatusCode() == CarInfoBean.AUTH_SUCCESS) {
                                    availables.add(carInfo);
                                }
                                if (trackingHandler.getPlateNumber().equals(carInfo.getPlateNumber())
                                        && carInfo.getVehicleStatus() == CarInfoBean.VehicleStatus.DRIVING) {
                                    nextTrack = carInfo;
                                }
                            }

                            // While tracking, a missing or stopped car ends tracking and the list
                            // is shown with true. A car still driving gets the camera moved to it,
                            // and the list is shown with false so the camera stays on it. Without
                            // tracking, true is passed.
                            if (trackingHandler.isPolling()) {
                                if (nextTrack == null) {
                                    // 轨迹车辆不存在，轨迹任务结束
                                    // 显示车辆列表
                                    stopTracking();
                                    carListPresenter.showCars(availables, true);

                                } else {
                                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(nextTrack.getPosition()));
                                    carListPresenter.showCars(availables, false);
                                }
                            } else {
                                carListPresenter.showCars(availables, true);
                            }

                        }
                    }
                });
    }

    /**
     * Called by PollingHandler every 10 seconds while polling; each call runs a full list reload.
     */
    @Override
    public void onRefresh() {
        loadVehicleList();
    }
}
