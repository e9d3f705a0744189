/*
 * Shows one tab of the fleet list for the DataSort mode held in its arguments. It fetches the
 * vehicle list on every resume and whenever a VehicleVehicleListIsNullResponse event arrives, then
 * feeds it to a CarsAdapter. The adapter's filtered count and mileage total fill the header, whose
 * mileage fields are hidden in working mode. A status button opens a bottom dialog of the
 * adapter's status choices, and picking one filters the visible rows. Tapping a row hands the car
 * and mode to CarInfoBean, and analytics events and page switches are logged per mode.
 */
package com.elranex.taichebao.map.cars;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.elranex.analytics.cache.AnalyticsClient;
import com.elranex.taichebao.R;
import com.elranex.taichebao.app.APPConfig;
import com.elranex.taichebao.app.UserSession;
import com.elranex.taichebao.http.ApiClient;
import com.elranex.taichebao.http.errorinterceptor.ErrorSubscriber;
import com.elranex.taichebao.http.response.VehicleListResponse;
import com.elranex.taichebao.http.response.VehicleVehicleListIsNullResponse;
import com.elranex.taichebao.http.response.beans.CarInfoBean;
import com.elranex.taichebao.map.cars.CarsAdapter.DataSort;
import com.elranex.uicommon.base.BaseFragment;
import com.elranex.uicommon.ui.dialog.BottomListDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MapMainCarsTabFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private DataSort sortMode;
    /**
     * Must be called before the fragment is shown: initListener, onResume and onPause switch on
     * sortMode and fail on null. It is kept in the arguments, so a re-created tab reads it back.
     */
    public void setSortMode(DataSort sortMode) {
        this.sortMode = sortMode;
        Bundle arguments = new Bundle();
        arguments.putSerializable("keySortMode", sortMode);
        setArguments(arguments);
    }

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        // The key must match the one written in setSortMode.
        sortMode = (DataSort) arguments.getSerializable("keySortMode");
    }

    @BindView(R.id.listView) ListView listView;
    @BindView(R.id.emptyView) View emptyView;
    @BindView(R.id.statusClick) View statusClick;
    @BindView(R.id.statusChange) TextView statusChange;
    @BindView(R.id.carsMileage) TextView carsMileage;
    @BindView(R.id.carsMileageDescription) TextView carsMileageDescription;
    @BindView(R.id.carsMileageUnit) TextView carsMileageUnit;
    @BindView(R.id.carsNumber) TextView carsNumber;
    @BindView(R.id.carsNumberDescription) TextView carsNumberDescription;
    @BindView(R.id.carsNumberUnit) TextView NumberUnit;
    CarsAdapter carsAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.map_main_cars_tab_fragment;
    }

    @Override
    protected void initListener() {
        super.initListener();

        carsAdapter = new CarsAdapter(context);
        listView.setAdapter(carsAdapter);
        listView.setOnItemClickListener(this);
        // The list shows the empty view whenever the adapter's visible count is zero, including
        // before the first response arrives.
        listView.setEmptyView(emptyView);
        // Starts the label at ALL to match the adapter, which resets to ALL on every sort.
        statusChange.setText(CarInfoBean.VehicleStatusComplex.ALL.getName());
        statusClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //统计代码
                switch (sortMode) {
                    case working:
                        AnalyticsClient.getInstance().recordEvent("p_fleet_working", "e_fleet_status", null);
                        break;
                    case daymileage:
                        AnalyticsClient.getInstance().recordEvent("p_fleet_today", "e_fleet_status", null);
                        break;
                    case all:
                        AnalyticsClient.getInstance().recordEvent("p_fleet_all", "e_fleet_status", null);
                        break;
                }
                //弹出选择状态的dialog
                VehicleStatusAdapter statusAdapter = new VehicleStatusAdapter(context, carsAdapter.getStatusOptions());
                final BottomListDialog dialog = new BottomListDialog(context);
                AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The tapped status comes from the tag VehicleStatusAdapter puts on each
                        // row's name view, which uses the plateNumber id.
                        CarInfoBean.VehicleStatusComplex state = (CarInfoBean.VehicleStatusComplex) view.findViewById(R.id.plateNumber).getTag();
                        statusChange.setText(state.getName());
                        // Only the visible rows change; the header count and mileage come from
                        // filteredCars and keep their values.
                        carsAdapter.filterByStatus(state);
                        dialog.dismiss();
                    }
                };
                dialog.setAdapter(statusAdapter);
                dialog.setOnItemClickListener(listener);
                dialog.setTitleRes(R.string.cars_SelectStatus);
                dialog.setConfirmVisibility(View.GONE);
                dialog.show();
            }
        });
        // 设置上方文字显示
        switch (sortMode) {
            case working:
                carsMileage.setVisibility(View.GONE);
                carsMileageDescription.setVisibility(View.GONE);
                carsMileageUnit.setVisibility(View.GONE);
                carsNumberDescription.setText(R.string.cars_CarOnline_Description);
                break;
            case daymileage:
                carsMileageDescription.setText(R.string.cars_DayMileage_Description_Mileage);
                carsNumberDescription.setText(R.string.cars_DayMileage_Description_Count);
                break;
            case all:
                carsMileageDescription.setText(R.string.cars_CarTotal_Description_Mileage);
                carsNumberDescription.setText(R.string.cars_CarTotal_Description_Count);
                break;
        }
        // Registered here and unregistered in onDestroyView, so the subscription follows the life
        // of the view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        switch (sortMode) {
            case working:
                AnalyticsClient.getInstance().recordSwitch("p_fleet_working", true);
                break;
            case daymileage:
                AnalyticsClient.getInstance().recordSwitch("p_fleet_today", true);
                break;
            case all:
                AnalyticsClient.getInstance().recordSwitch("p_fleet_all", true);
                break;
        }
        // Reloads the list each time the tab resumes, so returning to it shows fresh data.
        initActivity();
    }

    @Override
    public void onPause() {
        super.onPause();
        switch (sortMode) {
            case working:
                AnalyticsClient.getInstance().recordSwitch("p_fleet_working", false);
                break;
            case daymileage:
                AnalyticsClient.getInstance().recordSwitch("p_fleet_today", false);
                break;
            case all:
                AnalyticsClient.getInstance().recordSwitch("p_fleet_all", false);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread and reloads the list when this event is posted; the event's content
     * is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventFreshData(VehicleVehicleListIsNullResponse vehicleVehicleListIsNullResponse) {
        initActivity();
    }

    /**
     * Requests the current session's vehicles, doing the network work on an I/O thread and
     * handling the result on the main thread; errors go to ErrorSubscriber.
     */
    private void initActivity() {
        ApiClient.getApiService(true).getVehicleList(UserSession.getTcbNo())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ErrorSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleVehicleList((VehicleListResponse) o);
                    }
                    // setCars resets the adapter's filter to ALL, so the label is reset with it.
                    // The mileage total is cast to int, which drops the fraction: 12.9 shows as
                    // 12.
                    public void handleVehicleList(VehicleListResponse response) {
                        // A response is applied only when its test-data flag equals enableDebug;
                        // with enableDebug false only non-test responses apply, with it true only
                        // test ones, and any other response is dropped, leaving the old list.
                        if (response.isTestData() == APPConfig.enableDebug) {
                            // 过滤出有效数据，正式环境过滤出正式数据，开发环境支持展示测试数据
                            carsAdapter.setCars(response.getList(), sortMode);
                            // 设置默认值
                            statusChange.setText(CarInfoBean.VehicleStatusComplex.ALL.getName());
                            // 设置当日总里程
                            carsMileage.setText("" + (int) carsAdapter.getTotalMileage());
                            // 设置车辆数量
                            carsNumber.setText(carsAdapter.getFilteredCount() + "");
                        }
                    }
                });
    }

    /**
     * Reads the car from the tag getView put on the plate view rather than by position, then
     * passes it the context and tab mode.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // 点击车辆，根据状态触发不同的功能
        CarInfoBean car = (CarInfoBean) view.findViewById(R.id.plateNumber).getTag();
        car.clickStatusText(context, sortMode);
    }
}
