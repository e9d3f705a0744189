/*
 * Shows the user's event notice settings as a list fetched from the server, and swaps to an empty
 * view when the list comes back empty. initListener builds the RecyclerView and its adapter before
 * the first fetch, so the response handler can hand items to the adapter. While the fragment is
 * attached, a broadcast receiver on its activity reruns the same fetch for each matching
 * broadcast, so the list refreshes after a status change elsewhere. Resume and pause report the
 * page to analytics as shown and hidden.
 */
package com.elranex.taichebao.settings.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.elranex.analytics.cache.AnalyticsClient;
import com.elranex.taichebao.R;
import com.elranex.taichebao.app.UserSession;
import com.elranex.taichebao.http.ApiClient;
import com.elranex.taichebao.http.errorinterceptor.ErrorSubscriber;
import com.elranex.taichebao.http.request.MessageSettingEventListRequest;
import com.elranex.taichebao.http.response.MessageSettingEventListResponse;
import com.elranex.taichebao.settings.adapter.MessageSettingEventAdapter;
import com.elranex.uicommon.base.BaseFragment;
import com.elranex.uicommon.util.ViewUtil;

public class MyEventNoticeFragment extends BaseFragment {
    @BindView(R.id.recycler_view_my_event_notice)
    RecyclerView recyclerView;
    @BindView(R.id.emptyView)
    View emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.my_event_notice_fragment;
    }

    private MessageSettingEventAdapter noticeAdapter;

    @Override
    protected void initListener() {
        super.initListener();
        // The empty view stays hidden until a successful response reports an empty list.
        emptyView.setVisibility(View.GONE);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter must exist before initActivity runs, because the response callback writes
        // its items into it.
        noticeAdapter = new MessageSettingEventAdapter(LayoutInflater.from(getActivity()), recyclerView, getActivity());
        recyclerView.setAdapter(noticeAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        initActivity();
    }

    private void initActivity() {
        MessageSettingEventListRequest request = new MessageSettingEventListRequest();
        // The request runs on an IO thread and its result arrives on the main thread, so the
        // handler below can change views directly.
        ApiClient.getApiService(false).getEventSettings(UserSession.getTcbNo(), request.getQueryMap())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ErrorSubscriber(context) {
                    @Override
                    public void onNext(Object response) {
                        handleEventList((MessageSettingEventListResponse) response);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    // Only a response with code 0 changes the screen; any other code leaves the
                    // current views as they are.
                    public void handleEventList(MessageSettingEventListResponse response) {
                        if (response.getCode() == 0) {
                            // A non-empty list shows the recycler and replaces the adapter's
                            // items; an empty list hides the recycler and shows the empty view
                            // instead.
                            if(!ViewUtil.isEmpty(response.getList())){
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                                noticeAdapter.setItems(response.getList());
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This call is paired with the unregister in onDetach, so the receiver is registered once
        // for each attach.
        registerNoticeReceiver();
    }
    @Override
    public void onDetach() {
        super.onDetach();
        unregisterNoticeReceiver();
    }

    private void registerNoticeReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.elranex.taichebao.action.update.vehicle.notice.status.success");
        getActivity().registerReceiver(noticeStatusReceiver, filter);
    }
    private void unregisterNoticeReceiver(){
        getActivity().unregisterReceiver(noticeStatusReceiver);
    }

    private final BroadcastReceiver noticeStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again, ignoring case, and a match fetches the whole list
            // again.
            if(intent != null && "com.elranex.taichebao.action.update.vehicle.notice.status.success".equalsIgnoreCase(intent.getAction())){
                initActivity();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause, which records the same page key as false.
        AnalyticsClient.getInstance().recordSwitch("p_mynotice_event", true);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsClient.getInstance().recordSwitch("p_mynotice_event", false);
    }
}
