/*
 * Lists the drivers for the session's tcbNo and refreshes the list after drivers are added, edited
 * or deleted. initListener configures the app bar, whose right button opens TcbAddDriverActivity,
 * attaches a DriverAdapter and starts the first load through initContent. initContent requests the
 * drivers and either fills the adapter or swaps in the empty view. Three receivers live from
 * onCreate to onDestroy and re-run initContent on the matching success broadcast;
 * TcbDriverDetailsAndEditActivity sends the update broadcast after a save.
 */
package com.elranex.taichebao.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.elranex.taichebao.http.response.DriversResponse;
import com.elranex.taichebao.settings.adapter.DriverAdapter;
import com.elranex.uicommon.base.BaseActivity;
import com.elranex.uicommon.ui.appbar.AppBar;
import com.elranex.uicommon.util.ViewUtil;

public class TcbMyDriverActivity extends BaseActivity {

	@BindView(R.id.appbar)
	AppBar appBar;

  @BindView(R.id.emptyView)
  View emptyView;

	@BindView(R.id.recycler_view_my_driver)
	RecyclerView recycleView;

  private DriverAdapter adapter;
  private int pageNumber = 1;
  /**
   * Assigned in initListener and read in onResume and onPause, which therefore depend on
   * initListener having run first.
   */
  private AnalyticsClient analytics;
	@Override
	protected int getLayoutId() {
		return R.layout.tcb_my_driver_activity;
	}

	@Override
	protected void initListener() {
		super.initListener();
		setLightStatusBar();

          analytics = AnalyticsClient.getInstance();
		// Hidden until a successful response reports an empty driver list.
		emptyView.setVisibility(View.GONE);

		appBar
				.setBackButton()
				.setCenterText("我的司机")
				.setRightIcon(R.drawable.icon_adddriver_select)
				.setRightVisible(true)
				.setRightClickListener(addDriverClickListener);

    recycleView.setItemAnimator(new DefaultItemAnimator());
    // DriverAdapter receives the inflater, the RecyclerView and this activity; its rows are filled
    // later by setItems.
    adapter = new DriverAdapter(LayoutInflater.from(this), recycleView, this);
    recycleView.setAdapter(adapter);
    recycleView.setLayoutManager(new LinearLayoutManager(this));
    // First load; every later reload comes from one of the success broadcasts.
    initContent();
  }

  private void initContent() {

    // The request runs on an IO thread; onNext arrives on the main thread, where the visibility
    // changes are allowed.
    ApiClient.getApiService(false).getUserDrivers(UserSession.getTcbNo())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io())
        .subscribe(new ErrorSubscriber(activity) {
          @Override
          public void onNext(Object object) {
            onDriversLoaded((DriversResponse)object);
          }

          // Both overrides just delegate to ErrorSubscriber.
          @Override
          public void onCompleted() {
            super.onCompleted();
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
          }

          public void onDriversLoaded(DriversResponse object) {
            // A nonzero code is ignored, leaving the previous list or empty view on screen.
            if(object.getCode() == 0) {
              // When the list is empty only the visibilities change; the adapter keeps any earlier
              // items, hidden behind the empty view.
              if(ViewUtil.isEmpty(object.getList())){
                recycleView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
              } else {
                recycleView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                adapter.setItems(object.getList());
              }
            }
          }
        });
  }

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

    // Registering here and unregistering in onDestroy keeps the receivers active while another
    // screen is on top, which is when the add and edit screens send their broadcasts.
    registerAddDriverReceiver();
    registerUpdateDriverReceiver();
    registerDeleteDriverReceiver();
	}

  @Override
  protected void onDestroy(){
    super.onDestroy();
    unregisterAddDriverReceiver();
    unregisterUpdateDriverReceiver();
    unregisterDeleteDriverReceiver();
  }



  View.OnClickListener addDriverClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {

      // The analytics event is recorded before the add screen starts; its outcome returns only
      // through the add broadcast.
      AnalyticsClient.getInstance().recordEvent("p_mydriver", "e_mydriver_add", null);
      Intent i = new Intent(TcbMyDriverActivity.this,TcbAddDriverActivity.class);
      startActivity(i);
    }
  };

  /**
   * A null intent or any action other than the filtered one does nothing; the action match ignores
   * case.
   */
  private final BroadcastReceiver addDriverReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent == null) {
        return;
      }
      String action = intent.getAction();
      if ("com.elranex.taichebao.action.add.driver_success".equalsIgnoreCase(action)) {
        initContent();
      }
    }
  };

  /**
   * Fires after TcbDriverDetailsAndEditActivity saves a driver and reloads the whole list.
   */
  private final BroadcastReceiver updateDriverReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent == null) {
        return;
      }
      String action = intent.getAction();
      if ("com.elranex.taichebao.action.update.driver_success".equalsIgnoreCase(action)) {
        initContent();
      }
    }
  };

  /**
   * Reloads the list on the delete success action, with the same null and action checks.
   */
  private final BroadcastReceiver deleteDriverReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent == null) {
        return;
      }
      String action = intent.getAction();
      if ("com.elranex.taichebao.action.delete.driver_success".equalsIgnoreCase(action)) {
        initContent();
      }
    }
  };


  /**
   * Each filter holds one action, which pairs each receiver with its own broadcast.
   */
  private void registerAddDriverReceiver() {
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.elranex.taichebao.action.add.driver_success");
    registerReceiver(addDriverReceiver, filter);
  }
  private void unregisterAddDriverReceiver(){
    unregisterReceiver(addDriverReceiver);
  }
  private void registerUpdateDriverReceiver() {
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.elranex.taichebao.action.update.driver_success");
    registerReceiver(updateDriverReceiver, filter);
  }

  @Override
  protected void onPause(){
    super.onPause();
    // Records the page as hidden; onResume records it as shown again.
    analytics.recordSwitch("p_mydriver",false);
  }

  @Override
  protected void onResume(){
    super.onResume();
    analytics.recordSwitch("p_mydriver",true);
  }


  private void unregisterUpdateDriverReceiver(){
    unregisterReceiver(updateDriverReceiver);
  }
  private void registerDeleteDriverReceiver() {
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.elranex.taichebao.action.delete.driver_success");
    registerReceiver(deleteDriverReceiver, filter);
  }
  private void unregisterDeleteDriverReceiver(){
    unregisterReceiver(deleteDriverReceiver);
  }

}
