/*
 * Shows a distance or driving-time report for a selectable date range as a line chart, a total,
 * the selected point and a ranked list. Calling setMileageMode before the view is set up decides
 * which endpoint, units, analytics names and description text are used. initListener builds the
 * adapter and range filter and registers for bus events. loadReport then runs on each resume,
 * range tap or refresh event, fetching off the main thread and filling the views in
 * handleResponse. The request subscription is cancelled on each new load and in onDestroyView.
 */
package com.elranex.taichebao.reports;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.elranex.analytics.cache.AnalyticsClient;
import com.elranex.taichebao.R;
import com.elranex.taichebao.app.APPConfig;
import com.elranex.taichebao.app.UserSession;
import com.elranex.taichebao.http.ApiClient;
import com.elranex.taichebao.http.errorinterceptor.ErrorSubscriber;
import com.elranex.taichebao.http.request.ReportRequest;
import com.elranex.taichebao.http.response.ReportTotalMileageResponse;
import com.elranex.taichebao.http.response.VehicleVehicleListIsNullResponse;
import com.elranex.taichebao.view.TextViewHelper;
import com.elranex.uicommon.base.BaseFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReportsMainFragmentMileage extends BaseFragment implements AdapterView.OnItemClickListener {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.chart)
    MyLineChart chart;
    @BindView(R.id.selectedDate)
    TextView selectedDate;
    @BindView(R.id.selectedValue)
    TextView selectedValue;
    @BindView(R.id.mileage_description)
    TextView mileage_description;
    @BindView(R.id.mileage)
    TextView mileage;
    @BindView(R.id.chartFilter)
    ViewGroup chartFilter;



    MileageListAdapter listAdapter;
    /**
     * Read live by most of the code, but the adapter copies it once in initListener, so a later
     * change leaves list units out of step with the chart.
     */
    private boolean mileageMode = false;
    /**
     * The range loaded last, reused by onResume and the refresh event so they reload the range the
     * user picked.
     */
    private ReportRequest.DurationType durationType = ReportRequest.DurationType.WEEKLY;
    /**
     * The report request in flight, cancelled when another range is loaded or the view goes.
     */
    private Subscription reportSubscription;

    public void setMileageMode(boolean mileageMode) {
        this.mileageMode = mileageMode;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.reports_main_fragment_mileage;
    }


    @Override
    protected void initListener() {
        super.initListener();
        // The adapter captures mileageMode here, so setMileageMode must run before this point to
        // affect list units.
        listAdapter = new MileageListAdapter(context,mileageMode);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
        listView.setEmptyView(emptyView);


        // Every child of chartFilter is cast to TextView, so the filter layout must contain only
        // TextViews; the first is selected by default, matching the WEEKLY default in
        // durationType.
        for (int i = 0; i < chartFilter.getChildCount(); i++) {
            TextView text = (TextView) chartFilter.getChildAt(i);
            text.setOnClickListener(filterClickListener);
            text.setSelected(i==0);
            // The description is the selected filter's label followed by a mode-specific suffix
            // string.
            if (i ==0 ) mileage_description.setText(text.getText().toString() +
                        (getResources().getString(mileageMode?R.string.mileage_description:R.string.duration_description)));

        }
        chart.setNoDataText(getResources().getString(R.string.reports_no_data_description));

        // Paired with the unregister in onDestroyView; registering again without that unregister
        // would make EventBus throw.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, not only on first show, so returning to the screen refreshes
        // the data for the last chosen range.
        loadReport(durationType);
        if (mileageMode) {
            // Marks the page as shown in analytics; onPause records the matching hide with the
            // same page name.
            AnalyticsClient.getInstance().recordSwitch("p_report_mileage",true);
        }else {
            AnalyticsClient.getInstance().recordSwitch("p_report_time",true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mileageMode) {
            AnalyticsClient.getInstance().recordSwitch("p_report_mileage",false);
        }else {
            AnalyticsClient.getInstance().recordSwitch("p_report_time",false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters and cancels any pending request so no handler writes to views that
        // ButterKnife has already cleared.
        EventBus.getDefault().unregister(this);
        if (reportSubscription != null) {
            reportSubscription.unsubscribe();
        }

    }

    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The child's position picks the DurationType by ordinal, so the filter children must
            // follow the enum order; for example the third child gives values()[2], and a child
            // past the last constant would throw ArrayIndexOutOfBoundsException.
            int index = chartFilter.indexOfChild(v);
            ReportRequest.DurationType type = ReportRequest.DurationType.values()[index];
            loadReport(type);
            for (int i = 0; i < chartFilter.getChildCount(); i++) {
                TextView text = (TextView) chartFilter.getChildAt(i);
                text.setSelected(i== index);
                if (i== index) mileage_description.setText(text.getText().toString() +
                        (getResources().getString(mileageMode?R.string.mileage_description:R.string.duration_description)));
            }

            // Records one analytics event per range tap; a DurationType without a case here loads
            // normally but logs nothing.
            switch (type) {
                case WEEKLY:
                    if (mileageMode) {
                        AnalyticsClient.getInstance().recordEvent("p_report_mileage", "e_report_m_7d", null);
                    }else {
                        AnalyticsClient.getInstance().recordEvent("p_report_time", "e_report_t_7d", null);
                    }
                    break;
                case MONTHLY:
                    if (mileageMode) {
                        AnalyticsClient.getInstance().recordEvent("p_report_mileage", "e_report_m_1m", null);
                    }else {
                        AnalyticsClient.getInstance().recordEvent("p_report_time", "e_report_t_1m", null);
                    }
                    break;
                case THREEMONTH:
                    if (mileageMode) {
                        AnalyticsClient.getInstance().recordEvent("p_report_mileage", "e_report_m_3m", null);
                    }else {
                        AnalyticsClient.getInstance().recordEvent("p_report_time", "e_report_t_3m", null);
                    }
                    break;
                case SIXMONTH:
                    if (mileageMode) {
                        AnalyticsClient.getInstance().recordEvent("p_report_mileage", "e_report_m_6m", null);
                    }else {
                        AnalyticsClient.getInstance().recordEvent("p_report_time", "e_report_t_6m", null);
                    }
                    break;
                case YEARLY:
                    if (mileageMode) {
                        AnalyticsClient.getInstance().recordEvent("p_report_mileage", "e_report_m_1y", null);
                    }else {
                        AnalyticsClient.getInstance().recordEvent("p_report_time", "e_report_t_1y", null);
                    }
                    break;
            }
        }
    };


    private void loadReport(ReportRequest.DurationType duration) {
        // Stored before the request is sent, so a resume or refresh event reloads this range even
        // if this request never completes.
        this.durationType = duration;

        ReportRequest request = new ReportRequest(duration);

        // Both endpoints take the same query map and return the same response type, so a single
        // handler serves both modes.
        Observable<ReportTotalMileageResponse> observable = mileageMode ?
            ApiClient.getApiService(true).getMileageReport(UserSession.getTcbNo(), request.getQueryMap()) :
            ApiClient.getApiService(true).getDurationReport(UserSession.getTcbNo(), request.getQueryMap());

        // The request runs on the io thread and results arrive on the main thread, because the
        // handler writes to views. A reply still due for the range loaded before is dropped.
        if (reportSubscription != null) {
            reportSubscription.unsubscribe();
        }
        // observeOn and subscribeOn apply independently of their order here: the network call runs
        // on the io scheduler and onNext is delivered on the main thread.
        reportSubscription = observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((ReportTotalMileageResponse) o);
                    }

                    public void handleResponse(ReportTotalMileageResponse response) {
                        // A response is used only when its test-data flag equals
                        // APPConfig.enableDebug; otherwise the views keep their previous content.
                        if (response.isTestData() != APPConfig.enableDebug) {
                            return;
                        }
                        listAdapter.setItems(response.getData().getList());

                        final List<ReportTotalMileageResponse.DataBean.ChartBean> chartList
                                = response.getData().getChart();

                        if (chartList.size() > 0) {
                            ArrayList<Integer> values = new ArrayList<>();
                            ArrayList<String> labels = new ArrayList<>();
                            float total = 0;
                            for (ReportTotalMileageResponse.DataBean.ChartBean bean : chartList) {
                                // The chart receives values truncated to int, so 12.7 plots as 12,
                                // while the total below sums the unrounded floats.
                                values.add((int)bean.getValue());

                                String date = bean.getDate();
                                try {
                                    // Parsing is strict, so a value in yyyy-MM-dd form is cut to
                                    // its MM-dd part for the axis label; a string that does not
                                    // parse is kept whole as the label.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                                    sdf.setLenient(false);
                                    Date d = sdf.parse(bean.getDate());
                                    sdf = new SimpleDateFormat("MM-dd", Locale.CHINA);
                                    date = sdf.format(d);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                labels.add(date);
                                // The sum of every point's value, shown in the total field with
                                // the mode's unit.
                                total += bean.getValue();
                            }
                            TextViewHelper.setFormattedText(mileage,mileageMode? R.string.mileageUnitOnly: R.string.hourUnit,total,false);

                            if (chartList.size() > 0) {
                                // Before the user touches the chart, the first point is shown with
                                // its full unshortened date.
                                selectedDate.setText(chartList.get(0).getDate());
                                TextViewHelper.setFormattedText(selectedValue,
                                        mileageMode?R.string.mileageUnitOnly:R.string.hourUnit,
                                        chartList.get(0).getValue(),false);
                            }
                            chart.setData(labels,values, mileageMode, new OnChartValueSelectedListener() {
                                @Override
                                public void onValueSelected(Entry e, Highlight h) {
                                    // The entry's x value is treated as an index into chartList,
                                    // so this relies on MyLineChart giving the points x positions
                                    // 0, 1, 2 in list order.
                                    int index = (int) e.getX();
                                    ReportTotalMileageResponse.DataBean.ChartBean bean = chartList.get(index);
                                    selectedDate.setText(bean.getDate());
                                    TextViewHelper.setFormattedText(selectedValue,
                                            mileageMode?R.string.mileageUnitOnly:R.string.hourUnit,
                                            bean.getValue(),false);
                                }

                                @Override
                                public void onNothingSelected() {

                                }
                            });
                        }else {
                            // With no chart points the total and selected value are shown as 0,
                            // the date as the unknown text, and the chart is given empty data so
                            // the no-data text set in initListener appears.
                            TextViewHelper.setFormattedText(mileage,mileageMode? R.string.mileageUnitOnly: R.string.hourUnit,0,false);
                            TextViewHelper.setFormattedText(selectedValue,
                                    mileageMode?R.string.mileageUnitOnly:R.string.hourUnit,
                                    0,false);
                            selectedDate.setText(R.string.unknown);
                            ArrayList<Integer> values = new ArrayList<>();
                            ArrayList<String> labels = new ArrayList<>();
                            chart.setData(labels,values, mileageMode, new OnChartValueSelectedListener() {
                                @Override
                                public void onValueSelected(Entry e, Highlight h) {

                                }

                                @Override
                                public void onNothingSelected() {

                                }
                            });
                        }
                    }
                });
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    /**
     * Delivered on the main thread, so loadReport may touch views; it reloads the current range
     * whenever this event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventFreshData(VehicleVehicleListIsNullResponse response) {
        loadReport(durationType);
    }
}
