/*
 * Lists the user's vehicles and keeps the list current. initListener sets up the app bar, whose
 * right button opens TcbAddCarActivity, builds the RecyclerView with a CarListAdapter and calls
 * initContent. initContent fetches the vehicles for the session's tcbNo and either fills the
 * adapter or shows the empty view. Three broadcast receivers, registered in onCreate and
 * unregistered in onDestroy, call initContent again when the add, update or delete vehicle success
 * action arrives. onResume and onPause report the page as shown or hidden to the analytics client.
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
import com.elranex.taichebao.http.response.VehicleListResponse;
import com.elranex.taichebao.settings.adapter.CarListAdapter;
import com.elranex.uicommon.base.BaseActivity;
import com.elranex.uicommon.ui.appbar.AppBar;
import com.elranex.uicommon.util.ViewUtil;

public class TcbMyCarActivity extends BaseActivity {

	@BindView(R.id.appbar)
	AppBar appBar;

   @BindView(R.id.recycler_view_my_car)
   RecyclerView recycleView;

   @BindView(R.id.emptyView)
   View emptyView;

   private CarListAdapter adapter;
   /**
    * Set in initListener and used in onResume and onPause, so initListener must run before the
    * activity resumes.
    */
   private AnalyticsClient analytics;

	@Override
	protected int getLayoutId() {
		return R.layout.tcb_my_car_activity;
	}

	@Override
	protected void initListener() {
		super.initListener();
		setLightStatusBar();

          analytics = AnalyticsClient.getInstance();
		// The empty view starts hidden until a response says the list is empty.
		emptyView.setVisibility(View.GONE);

		appBar
				.setBackButton()
				.setCenterText("我的车辆")
				.setRightIcon(R.drawable.icon_addcar_pressed)
				.setRightVisible(true)
				.setRightClickListener(addCarClickListener);

     recycleView.setItemAnimator(new DefaultItemAnimator());
     adapter = new CarListAdapter(LayoutInflater.from(this), recycleView, this);
     recycleView.setAdapter(adapter);
     recycleView.setLayoutManager(new LinearLayoutManager(this));
     // Loads the list once at start; later reloads come only from the receivers below.
     initContent();

	}

  private void initContent() {

    // Fetched on an IO thread and delivered on the main thread, so the callback may change the
    // views.
    ApiClient.getApiService(false).getVehicleList(UserSession.getTcbNo())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io())
        .subscribe(new ErrorSubscriber(activity) {
          @Override
          public void onNext(Object object) {
            onVehicleListLoaded((VehicleListResponse)object);
          }

          // These overrides only call the base class and add nothing to ErrorSubscriber's
          // handling.
          @Override
          public void onCompleted() {
            super.onCompleted();
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
          }

          public void onVehicleListLoaded(VehicleListResponse object) {
            // Only code 0 changes the views; with any other code the screen keeps what it showed
            // before.
            if(object.getCode() == 0) {

              // An empty result hides the list without clearing the adapter, so old items stay in
              // it but are not visible.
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
		// Because the receivers are registered here and removed only in onDestroy, they also react
		// while another screen is on top, so returning from the add screen shows the new vehicle.
		registerAddVehicleReceiver();
		registerUpdateVehicleReceiver();
		registerDeleteVehicleReceiver();
	}

  View.OnClickListener addCarClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // Records the add event before starting TcbAddCarActivity; that screen's outcome reaches
      // this list only through the add broadcast, not as an activity result.
      AnalyticsClient.getInstance().recordEvent("p_myvehicle", "e_myvehicle_add", null);
      Intent i = new Intent(TcbMyCarActivity.this,TcbAddCarActivity.class);
      startActivity(i);
    }
  };

  /**
   * A null intent or an action other than the filtered one leaves the list alone; the action is
   * compared ignoring case.
   */
  private final BroadcastReceiver addVehicleReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent == null) {
        return;
      }
      String action = intent.getAction();
      if ("com.elranex.taichebao.action.add.vehicle_success".equalsIgnoreCase(action)) {
        initContent();
      }
    }
  };

  /**
   * Same pattern as addVehicleReceiver, reloading on the update success action.
   */
  private final BroadcastReceiver updateVehicleReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent == null) {
        return;
      }
      String action = intent.getAction();
      if ("com.elranex.taichebao.action.update.vehicle_success".equalsIgnoreCase(action)) {
        initContent();
      }
    }
  };

  /**
   * Same pattern again, reloading on the delete success action.
   */
  private final BroadcastReceiver deleteVehicleReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent == null) {
        return;
      }
      String action = intent.getAction();
      if ("com.elranex.taichebao.action.delete.vehicle_success".equalsIgnoreCase(action)) {
        initContent();
      }
    }
  };

  @Override
  protected void onResume() {
    super.onResume();
    // Marks the page as shown; onPause records the matching false value.
    analytics.recordSwitch("p_myvehicle",true);

  }

  /**
   * unregisterReceiver throws if a receiver is not registered, so this relies on onCreate having
   * registered all three.
   */
  @Override
  protected void onDestroy(){
    super.onDestroy();
    unregisterAddVehicleReceiver();
    unregisterUpdateVehicleReceiver();
    unregisterDeleteVehicleReceiver();
  }

  @Override
  protected void onPause(){
    super.onPause();
    analytics.recordSwitch("p_myvehicle",false);
  }

  /**
   * Each register method builds a filter holding one action, so each receiver sees only its own
   * broadcast.
   */
  private void registerAddVehicleReceiver() {
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.elranex.taichebao.action.add.vehicle_success");
    registerReceiver(addVehicleReceiver, filter);
  }

  private void unregisterAddVehicleReceiver(){
    unregisterReceiver(addVehicleReceiver);
  }

  private void registerUpdateVehicleReceiver() {
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.elranex.taichebao.action.update.vehicle_success");
    registerReceiver(updateVehicleReceiver, filter);
  }

  private void unregisterUpdateVehicleReceiver(){
    unregisterReceiver(updateVehicleReceiver);
  }

  private void registerDeleteVehicleReceiver() {
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.elranex.taichebao.action.delete.vehicle_success");
    registerReceiver(deleteVehicleReceiver, filter);
  }

  private void unregisterDeleteVehicleReceiver(){
    unregisterReceiver(deleteVehicleReceiver);
  }
}
