/*
 * Shows one car's trajectory for a chosen day on a map, with a seek bar to move the car along the
 * track and a foldable list of that day's paired events. initViews wires the views and loads
 * yesterday, and picking a date in the dialog calls loadByDate again. loadByDate starts two
 * requests: the trajectory reply feeds the TraceOverlay and seek bar, and the event reply feeds
 * the adapter and overlay. Seek bar progress moves the car through the same overlay, and onDestroy
 * cancels the requests and clears the overlay.
 */
package com.elranex.taichebao.map.detail.trace;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.codbking.widget.bean.DateType;
import com.codbking.widget.OnSureLisener;
import com.elranex.analytics.cache.AnalyticsClient;
import com.elranex.taichebao.R;
import com.elranex.taichebao.app.UserSession;
import com.elranex.taichebao.http.ApiClient;
import com.elranex.taichebao.http.errorinterceptor.ErrorSubscriber;
import com.elranex.taichebao.http.request.MessageQueryEventVehicleListRequest;
import com.elranex.taichebao.http.request.VehicleTrajectoryRequest;
import com.elranex.taichebao.http.response.MessageListCommonResponse;
import com.elranex.taichebao.http.response.VehicleTrajectoryResponse;
import com.elranex.taichebao.http.response.beans.CarInfoBean;
import com.elranex.taichebao.map.views.BaseFragmentMapView;
import com.elranex.taichebao.map.views.MapContainer;
import com.elranex.taichebao.map.views.SeekBarTraceSelector;
import com.elranex.uicommon.util.DateUtil;

import java.util.Date;

import rx.Subscription;

public class MapCarDetailTraceFragment extends BaseFragmentMapView {
    @BindView(R.id.mapContainer)
    MapContainer mapContainer;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.seekBarTraceSelector)
    SeekBarTraceSelector seekBarTraceSelector;
    @BindView(R.id.dateText)
    TextView dateText;
    @BindView(R.id.dateClick)
    View dateClick;
    @BindView(R.id.eventListView)
    ListView eventListView;
    @BindView(R.id.eventArrow)
    ImageView eventArrow;
    @BindView(R.id.eventClick)
    View eventClick;

    /**
     * Created in initViews and refilled from each event reply.
     */
    MapCarDetailTraceAdapter eventAdapter;

    /**
     * Shared by the seek bar listener and both request callbacks, so it must exist before any of
     * them run.
     */
    TraceOverlay traceHelper;

    CarInfoBean carInfo;

    // The requests of the date loaded last, cancelled by the next date and when the page goes.
    Subscription trajectorySubscription;
    Subscription eventSubscription;

    @Override
    protected int getLayoutId() {
        return R.layout.map_car_detail_trace_fragment;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        Bundle arg = getArguments();
        // Its vin keys the trajectory request and its plate number keys the event request.
        carInfo = arg.getParcelable("keyCarInfoExtra");
    }

    @Override
    protected void initViews() {
        super.initViews();

        mapContainer.setScrollView(scrollView);

        // mapView is inherited from the base fragment, and the overlay is built before the
        // listeners and loadByDate below can use it.
        traceHelper = new TraceOverlay(context, mapView);

        // While the seek bar handles a touch, the scroll view is told not to intercept, so
        // dragging the thumb does not scroll the page; lifting the finger hands control back.
        // Returning false leaves the seek bar's own touch handling intact.
        seekBarTraceSelector.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    if (seekBarTraceSelector.shouldHandleTouch(event)) {
                        scrollView.requestDisallowInterceptTouchEvent(true);
                    }
                }
                return false;
            }
        });
        seekBarTraceSelector.setOnTraceProgressListener(new SeekBarTraceSelector.OnTraceProgressListener() {
            @Override
            public void onTraceProgress(int progress) {
                // Progress goes straight to the overlay to reposition the car marker.
                traceHelper.updateCarPosition(progress);
            }
        });

        dateClick.setOnClickListener(dateClickListener);

        eventAdapter = new MapCarDetailTraceAdapter(context);
        eventListView.setAdapter(eventAdapter);

        eventClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the list's visibility and swaps the arrow to match the new state.
                if (eventListView.getVisibility() == View.VISIBLE) {
                    eventListView.setVisibility(View.GONE);
                    eventArrow.setImageResource(R.drawable.icon_fold_bottom);
                } else {
                    eventListView.setVisibility(View.VISIBLE);
                    eventArrow.setImageResource(R.drawable.icon_fold_top);
                }
            }
        });

        // The page opens on yesterday; the label uses the year-month-day form with Chinese unit
        // characters, while the request uses yyyy-MM-dd.
        Date yesterday = DateUtil.getYesterday();
        dateText.setText(DateUtil.format2("yyyy年MM月dd日", yesterday));
        loadByDate(DateUtil.format2("yyyy-MM-dd", yesterday));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the false call in onPause, so the page key is on only while the page is
        // resumed.
        AnalyticsClient.getInstance().recordSwitch("p_vehicle_trajectory", true);
    }

    View.OnClickListener dateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Records the tap as soon as the dialog opens, whether or not a date is then chosen.
            AnalyticsClient.getInstance().recordEvent("p_vehicle_trajectory", "e_vehicle_trajectory_date", null);

            com.codbking.widget.DatePickDialog datePickDialog = new com.codbking.widget.DatePickDialog(context);
            datePickDialog.setYearLimt(5);
            datePickDialog.setCancelable(true);
            datePickDialog.setTitle(getResources().getString(R.string.traceTime));
            datePickDialog.setType(DateType.TYPE_YMD);
            datePickDialog.setMessageFormat("yyyy-MM-dd");
            datePickDialog.setOnChangeLisener(null);
            datePickDialog.setOnSureLisener(new OnSureLisener() {
                @Override
                public void onSure(Date date) {
                    // 文本框显示
                    dateText.setText(DateUtil.format2("yyyy年MM月dd日", date));

                    // Only a confirmed choice reloads; cancelling the dialog leaves the current
                    // day on screen.
                    loadByDate(DateUtil.format2("yyyy-MM-dd", date));
                }
            });
            datePickDialog.show();
        }
    };

    private void loadByDate(String date) {

        // Trajectory and events are fetched as two separate requests whose replies can arrive in
        // either order. Each reply updates only its own part of the screen; replies still due for
        // an earlier date are dropped.
        if (trajectorySubscription != null) {
            // Both fields are assigned together below, so a non-null trajectory subscription means
            // the event subscription exists too.
            trajectorySubscription.unsubscribe();
            eventSubscription.unsubscribe();
        }
        VehicleTrajectoryRequest request = new VehicleTrajectoryRequest(
                carInfo.getVin(), date);
        // The call runs on the io scheduler, and its reply is delivered on the main thread, where
        // the views can be updated.
        trajectorySubscription = ApiClient.getApiService(true)
                .getVehicleTrajectory(UserSession.getTcbNo(), request.getQueryMap())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ErrorSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleTrajectory((VehicleTrajectoryResponse) o);
                    }

                    public void handleTrajectory(VehicleTrajectoryResponse trajectoryRsp) {
                        // The same point list drives both the drawn track and the seek bar data,
                        // so both describe one track.
                        traceHelper.setTrajectory(trajectoryRsp.getList());
                        seekBarTraceSelector.setData(trajectoryRsp.getList());
                    }
                });

        MessageQueryEventVehicleListRequest eventRequest =
                new MessageQueryEventVehicleListRequest(carInfo.getPlateNumber(), 1);
        // pageSize 200 caps how many events one call returns; the date limits them to that day.
        eventRequest.query("pageSize", 200);
        eventRequest.query("date", date);
        eventSubscription = ApiClient.getApiService(true)
                .getVehicleEventMessages(UserSession.getTcbNo(), eventRequest
                        .getQueryMap())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ErrorSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleEventList((MessageListCommonResponse) o);
                    }

                    public void handleEventList(MessageListCommonResponse list) {
                        // Both the adapter and the overlay get the raw list; the adapter pairs it
                        // into rows itself.
                        eventAdapter.setEvents(list.getList());
                        traceHelper.showEventMarkers(list.getList());
                    }
                });
    }

    @Override
    public void onDestroy() {
        // traceHelper and both requests are set in initViews, so this relies on initViews having
        // run.
        trajectorySubscription.unsubscribe();
        eventSubscription.unsubscribe();
        // The overlay is cleared after both requests are cancelled, so no late reply can draw into
        // it.
        traceHelper.clearCache();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsClient.getInstance().recordSwitch("p_vehicle_trajectory", false);

    }
}
