/*
 * Shows one list of messages fetched from the server a page at a time. The arguments decide which
 * of four requests loadPage sends: per car or for all cars, events or warnings. initViews wires
 * the adapter and the paging layout, then loads page 1; after that the paging layout calls
 * loadPage. Each reply feeds the page numbers to the layout and the rows to the adapter, then ends
 * the loading state; a failure only ends the loading state.
 */
package com.elranex.taichebao.map.detail.notice;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.elranex.taichebao.R;
import com.elranex.taichebao.app.UserSession;
import com.elranex.taichebao.http.ApiClient;
import com.elranex.taichebao.http.ApiService;
import com.elranex.taichebao.http.errorinterceptor.ErrorSubscriber;
import com.elranex.taichebao.http.request.MessageQueryEventListRequest;
import com.elranex.taichebao.http.request.MessageQueryEventVehicleListRequest;
import com.elranex.taichebao.http.request.MessageQueryWarningListRequest;
import com.elranex.taichebao.http.request.MessageQueryWarningVehicleListRequest;
import com.elranex.taichebao.http.response.MessageListCommonResponse;
import com.elranex.taichebao.http.response.beans.CarInfoBean;
import com.elranex.uicommon.base.BaseFragment;
import com.elranex.uicommon.ui.swipe.SwipeLayoutPager;

import rx.Observable;

/**
 * Event messages ("keyPushTypeEvent" true) or warning messages (false), of the car in
 * "keyCarInfoExtra" or, without one, of all the user's cars; in the order the server sends them
 * (oldest first), grouped by day, ten a page: pulling down
 * reloads page 1, pulling up loads the next page.
 */
public class EventNoticeFragment extends BaseFragment implements SwipeLayoutPager.PageLoadListener {

    @BindView(R.id.swipeLayout) SwipeLayoutPager swipeLayout;
    @BindView(R.id.swipe_target) ListView listView;
    @BindView(R.id.emptyView) View emptyView;

    CarInfoBean carInfo;
    boolean pushTypeEvent;
    boolean fromCarDetail;

    EventNoticeAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.event_notice_fragment;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        // Null when the key is absent, which selects the all-cars requests; the two booleans read
        // as false when absent.
        carInfo = arguments.getParcelable("keyCarInfoExtra");
        pushTypeEvent = arguments.getBoolean("keyPushTypeEvent");
        fromCarDetail = arguments.getBoolean("keyFromCarDetail");
    }

    @Override
    protected void initViews() {
        super.initViews();
        // On a car's detail every message is of that car, so its plate is not repeated.
        adapter = new EventNoticeAdapter(context, !fromCarDetail);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        swipeLayout.setUpListView(listView);
        swipeLayout.setSwipeLayoutPagerListener(this);
        // The first load is fresh, so the adapter starts from this page alone.
        loadPage(1, true);
    }

    @Override
    public void loadPage(int page, final boolean isFresh) {
        ApiService api = ApiClient.getApiService(true);
        String token = UserSession.getTcbNo();
        Observable<MessageListCommonResponse> request;
        // A car's plate narrows the query to that vehicle; the page number goes into each
        // request's query map.
        if (carInfo != null) {
            String plate = carInfo.getPlateNumber();
            request = pushTypeEvent
                    ? api.getVehicleEventMessages(token, new MessageQueryEventVehicleListRequest(plate, page).getQueryMap())
                    : api.getVehicleWarningMessages(token, new MessageQueryWarningVehicleListRequest(plate, page).getQueryMap());
        } else {
            request = pushTypeEvent
                    ? api.getEventMessages(token, new MessageQueryEventListRequest(page).getQueryMap())
                    : api.getWarningMessages(token, new MessageQueryWarningListRequest(page).getQueryMap());
        }
        // The request runs on an io thread and its callbacks come back on the main thread, where
        // the views and adapter may be touched.
        request.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ErrorSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        MessageListCommonResponse response = (MessageListCommonResponse) o;
                        if (swipeLayout == null) {
                            return; // the page's views are gone
                        }
                        // The layout takes the page position from the reply itself, not from the
                        // page that was requested.
                        swipeLayout.setPageInfo(response.getCurrPage(), response.getPageCount());
                        // True replaces all rows, as on the first load; false appends them.
                        adapter.setMessages(response.getList(), isFresh);
                        swipeLayout.resetLoadingState();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After the base error handling the loading state is still reset, so the
                        // layout leaves its loading state; rows already shown stay as they were.
                        super.onError(e);
                        if (swipeLayout != null) {
                            swipeLayout.resetLoadingState();
                        }
                    }
                });
    }
}
