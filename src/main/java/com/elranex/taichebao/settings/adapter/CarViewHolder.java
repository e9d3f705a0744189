/*
 * Shows one car in the car list and handles its three buttons. Each row holds two sets of views.
 * bind first chooses between the package and no-package layouts from the car's package status.
 * Every later step checks packageLayout's visibility and fills the matching set with picture, auth
 * status, plate, alias and model, then attaches the buy, details and delete listeners. Delete asks
 * for confirmation and sends the request on an IO thread; on a zero response code it announces
 * success by broadcast instead of changing the list itself.
 */
package com.elranex.taichebao.settings.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elranex.analytics.cache.AnalyticsClient;
import com.elranex.taichebao.R;
import com.elranex.taichebao.app.UserSession;
import com.elranex.taichebao.http.ApiClient;
import com.elranex.taichebao.http.errorinterceptor.ErrorSubscriber;
import com.elranex.taichebao.http.request.VehicleDeleteRequest;
import com.elranex.taichebao.http.response.BaseResponse;
import com.elranex.taichebao.http.response.beans.CarInfoBean;
import com.elranex.taichebao.settings.TcbCarDetailsAndEditActivity;
import com.elranex.taichebao.settings.shop.ShopActivity;
import com.elranex.taichebao.view.TextViewHelper;
import com.elranex.uicommon.ui.ActivityLauncher;
import com.elranex.uicommon.ui.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CarViewHolder extends RecyclerView.ViewHolder {

    /**
     * Views without a suffix are the set bind fills while packageLayout is visible.
     */
    public TextView carStatus;
    public TextView buyButton;
    public TextView detailsButton;
    public TextView deleteButton;
    public SimpleDraweeView carPic;
    public TextView plateNumber;
    public TextView nickname;
    public TextView model;
    public TextView packageName;
    public RelativeLayout noPackageLayout;
    public RelativeLayout packageLayout;
    /**
     * Views ending in 1 are the set bind fills while packageLayout is hidden.
     */
    public TextView carStatus1;
    public TextView buyButton1;
    public TextView detailsButton1;
    public TextView deleteButton1;
    public SimpleDraweeView carPic1;
    public TextView plateNumber1;
    public TextView nickname1;
    public TextView model1;
    /**
     * Replaced on every bind; the delete confirmation reads it at the moment it is pressed, not
     * when the dialog was built.
     */
    private CarInfoBean car;
    /**
     * Built on the first delete tap and reused for this holder's later taps, even after the holder
     * is bound to another car.
     */
    private CustomDialog deleteDialog;
    private Activity activity;

    /**
     * Looks up both view sets in one inflated row and keeps the activity for resources, screen
     * launches and dialogs.
     */
    private CarViewHolder(View view, Activity activity) {
        super(view);
        carPic = (SimpleDraweeView) view.findViewById(R.id.car_pic);
        carStatus = (TextView) view.findViewById(R.id.car_status);
        plateNumber = (TextView) view.findViewById(R.id.car_plate_number);
        nickname = (TextView) view.findViewById(R.id.car_nickname);
        model = (TextView) view.findViewById(R.id.car_model);
        packageName = (TextView) view.findViewById(R.id.car_package);
        buyButton = (TextView) view.findViewById(R.id.btn_package_buy);
        detailsButton = (TextView) view.findViewById(R.id.btn_details_and_edit);
        deleteButton = (TextView) view.findViewById(R.id.btn_delete);

        carPic1 = (SimpleDraweeView) view.findViewById(R.id.car_pic1);
        carStatus1 = (TextView) view.findViewById(R.id.car_status1);
        plateNumber1 = (TextView) view.findViewById(R.id.car_plate_number1);
        nickname1 = (TextView) view.findViewById(R.id.car_nickname1);
        model1 = (TextView) view.findViewById(R.id.car_model1);
        buyButton1 = (TextView) view.findViewById(R.id.btn_package_buy1);
        detailsButton1 = (TextView) view.findViewById(R.id.btn_details_and_edit1);
        deleteButton1 = (TextView) view.findViewById(R.id.btn_delete1);

        noPackageLayout = (RelativeLayout) view.findViewById(R.id.package_data_not_exist);
        packageLayout = (RelativeLayout) view.findViewById(R.id.package_data_exist);
        this.activity = activity;
    }

    /**
     * parent supplies layout params only. RecyclerView attaches the view itself, hence
     * attachToRoot is false. The activity is required: rows take colours and drawables from it and
     * open screens and dialogs on it.
     */
    public static CarViewHolder create(LayoutInflater inflater, @Nullable ViewGroup parent, Activity activity) {
        View rootView = inflater.inflate(R.layout.tcb_my_car_item, parent, false);
        return new CarViewHolder(rootView, activity);
    }

    /**
     * Layout visibility is settled first because every later block branches on packageLayout's
     * visibility rather than checking the package status again.
     */
    public void bind(CarInfoBean carInfoBean, int position, final RecyclerView recyclerView) {
        this.car = carInfoBean;
        // Debug log of the car's number on every bind.
        Log.d("wj", "aaa--->" + carInfoBean.getVehicleTcbNo());
        // Every status sets both layouts; a delayed package shows as no package, as in
        // CarInfoBean.setStatusText. That visibility then picks the view set used below.
        if (carInfoBean.getPackageStatus() == CarInfoBean.PackageStatus.NO_PACKAGE
                || carInfoBean.getPackageStatus() == CarInfoBean.PackageStatus.PACKAGE_DELAYED) {
            noPackageLayout.setVisibility(View.VISIBLE);
            packageLayout.setVisibility(View.GONE);
        } else if (carInfoBean.getPackageStatus() == CarInfoBean.PackageStatus.PACKAGE_INEFFECT) {
            noPackageLayout.setVisibility(View.GONE);
            packageLayout.setVisibility(View.VISIBLE);
            packageName.setTextColor(activity.getResources().getColor(R.color.package_work_in_progress));
            // Index 0 of getRemainingTime is whole days truncated toward zero. An expiry 2.5 days
            // from now gives 216,000,000 ms, so 2. An expiry already 10 hours past gives 0, not a
            // negative count.
            int days = Integer.parseInt(getRemainingTime(new Date().getTime(), carInfoBean.getPackageExpireTime()).get(0));
            packageName.setText(carInfoBean.getPackageName() + "到期剩余" + days + "天");
        } else if (carInfoBean.getPackageStatus() == CarInfoBean.PackageStatus.PACKAGE_EXPIRED) {
            noPackageLayout.setVisibility(View.GONE);
            packageLayout.setVisibility(View.VISIBLE);
            packageName.setTextColor(activity.getResources().getColor(R.color.package_expired));
            packageName.setText(carInfoBean.getPackageName() + "已过期, 请续费");
        }

        // With a null or empty URL, neither image view is touched.
        if (!TextUtils.isEmpty(carInfoBean.getPicUrl())) {
            if (packageLayout.getVisibility() == View.VISIBLE) {
                carPic.setImageURI(Uri.parse(carInfoBean.getPicUrl()));
            } else {
                carPic1.setImageURI(Uri.parse(carInfoBean.getPicUrl()));
            }
        }

        // The auth text is compared with three fixed strings. Only a match updates the status
        // label and the buy button, and only 认证成功 enables buying.
        if (packageLayout.getVisibility() == View.VISIBLE) {
            if (carInfoBean.getAuthStatus().equals("认证成功")) {
                carStatus.setText(carInfoBean.getAuthStatus());
                carStatus.setTextColor(activity.getResources().getColor(R.color.auth_success));

                buyButton.setEnabled(true);
                buyButton.setBackground(activity.getResources().getDrawable(R.drawable.btn_orange));
            } else if (carInfoBean.getAuthStatus().equals("认证中")) {
                carStatus.setText(carInfoBean.getAuthStatus());
                carStatus.setTextColor(activity.getResources().getColor(R.color.auth_work_in_progress));

                buyButton.setEnabled(false);
                // Pending or failed authentication greys out the buy button and disables it, so
                // its listener cannot fire.
                buyButton.setBackground(activity.getResources().getDrawable(R.drawable.btn_dark));
            } else if (carInfoBean.getAuthStatus().equals("认证失败")) {
                carStatus.setText(carInfoBean.getAuthStatus());
                carStatus.setTextColor(activity.getResources().getColor(R.color.auth_fail));

                buyButton.setEnabled(false);
                buyButton.setBackground(activity.getResources().getDrawable(R.drawable.btn_dark));
            }
        } else {
            // The same three-way auth check as above, applied to the no-package view set.
            if (carInfoBean.getAuthStatus().equals("认证成功")) {
                carStatus1.setText(carInfoBean.getAuthStatus());
                carStatus1.setTextColor(activity.getResources().getColor(R.color.auth_success));

                buyButton1.setEnabled(true);
                buyButton1.setBackground(activity.getResources().getDrawable(R.drawable.btn_orange));
            } else if (carInfoBean.getAuthStatus().equals("认证中")) {
                carStatus1.setText(carInfoBean.getAuthStatus());
                carStatus1.setTextColor(activity.getResources().getColor(R.color.auth_work_in_progress));

                buyButton1.setEnabled(false);
                buyButton1.setBackground(activity.getResources().getDrawable(R.drawable.btn_dark));
            } else if (carInfoBean.getAuthStatus().equals("认证失败")) {
                carStatus1.setText(carInfoBean.getAuthStatus());
                carStatus1.setTextColor(activity.getResources().getColor(R.color.auth_fail));

                buyButton1.setEnabled(false);
                buyButton1.setBackground(activity.getResources().getDrawable(R.drawable.btn_dark));
            }
        }

        if (packageLayout.getVisibility() == View.VISIBLE) {
            plateNumber.setText(carInfoBean.getPlateNumber());
            // The alias goes through TextViewHelper.setTextOrUnknown, while plate and model are
            // set as given.
            TextViewHelper.setTextOrUnknown(nickname, carInfoBean.getAliasName());
            model.setText("车型: " + carInfoBean.getModelName());
        } else {
            plateNumber1.setText(carInfoBean.getPlateNumber());
            TextViewHelper.setTextOrUnknown(nickname1, carInfoBean.getAliasName());
            model1.setText("车型: " + carInfoBean.getModelName());
        }

        // Listeners are set again on every bind; each setOnClickListener replaces the listener
        // left from the previous car.
        if (packageLayout.getVisibility() == View.VISIBLE) {
            bindBuyClick(buyButton);
            bindDetailsClick(detailsButton, carInfoBean);
            bindDeleteClick(deleteButton, carInfoBean);
        } else {
            bindBuyClick(buyButton1);
            bindDetailsClick(detailsButton1, carInfoBean);
            bindDeleteClick(deleteButton1, carInfoBean);
        }
    }

    /**
     * Records the buy event, then opens the shop screen; no car data is passed along.
     */
    public void bindBuyClick(View buyButton) {
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each button's event is tagged with the page key p_myvehicle plus its own event
                // key.
                AnalyticsClient.getInstance().recordEvent(
                    "p_myvehicle", "e_myvehicle_buy", null);
                ActivityLauncher.start(activity, ShopActivity.class);
            }
        });
    }

    /**
     * carInfoBean is captured at bind time and sent as a parcelable extra under the key
     * keyCarInfoExtra.
     */
    public void bindDetailsClick(View detailsButton, final CarInfoBean carInfoBean) {
        detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsClient.getInstance().recordEvent(
                    "p_myvehicle", "e_myvehicle_modify", null);
                ActivityLauncher.startWithParcelable(activity,  TcbCarDetailsAndEditActivity.class,
                    "keyCarInfoExtra", carInfoBean);
            }
        });
    }

    /**
     * The delete event is recorded on every tap, including taps later cancelled in the dialog.
     */
    public void bindDeleteClick(View deleteButton, final CarInfoBean car) {
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsClient.getInstance().recordEvent(
                    "p_myvehicle", "e_myvehicle_del", null);
                // Texts and button handlers are fixed here on the first tap; later taps only show
                // the dialog again.
                if (deleteDialog == null) {
                    deleteDialog = new CustomDialog.Builder(activity)
                        .setContentLayout(R.layout.dialog_alert_common)
                        .setWidthDp(320)
                        .setCancelable(true)
                        .setViewText(R.id.dialog_title, "删除车辆")
                        .setViewText(R.id.dialog_content, "是否要删除车辆？")
                        .setViewClickListener(R.id.dialog_btn_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Cancel only closes the dialog; no request is sent.
                                deleteDialog.dismiss();
                            }
                        })
                        .setViewClickListener(R.id.dialog_btn_confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteDialog.dismiss();
                                // The dialog outlives rebinding, so use the car currently bound to this holder
                                VehicleDeleteRequest vehicleDeleteRequest = new VehicleDeleteRequest(CarViewHolder.this.car.getVehicleTcbNo());
                                // subscribeOn runs the network call on an IO thread, and observeOn
                                // delivers onNext on the main thread, so the response handler
                                // below runs there.
                                ApiClient.getApiService(false)
                                    .deleteVehicle(UserSession.getTcbNo(), vehicleDeleteRequest.getQueryMap())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .subscribe(new ErrorSubscriber(activity) {
                                        @Override
                                        public void onNext(Object o) {
                                            // Every emitted item is treated as a BaseResponse.
                                            // Failures are left to ErrorSubscriber's own handling,
                                            // since only onNext is overridden here.
                                            handleResponse((BaseResponse) o);
                                        }

                                        public void handleResponse(BaseResponse response) {
                                            // Only code 0 counts as deleted; for any other code
                                            // nothing happens here and the row stays as it was.
                                            if (response.getCode() == 0) {
                                                // The row is not removed here. This broadcast, a
                                                // bare action with no extras sent through the
                                                // activity, is the only sign of success this code
                                                // gives.
                                                Intent intent = new Intent("com.elranex.taichebao.action.delete.vehicle_success");
                                                activity.sendBroadcast(intent);
                                            }
                                        }
                                    });
                            }
                        }).build();
                    // A tap outside the dialog no longer closes it, even though the builder marked
                    // it cancelable.
                    deleteDialog.setCanceledOnTouchOutside(false);
                }
                deleteDialog.show();
            }
        });
    }

    // Splits the span between two millisecond timestamps into days, hours, minutes and seconds
    public List<String> getRemainingTime(long startTime, long endTime) {
        // Each unit subtracts the larger units already counted: 93,784,000 ms gives days 1, hours
        // 2, minutes 3 and seconds 4. The divisors are int products, the largest being 86,400,000,
        // which fits in an int.
        long diff = endTime - startTime;
        long days = diff / (1000 * 60 * 60 * 24);
        long hours = (diff / (1000 * 60 * 60)) - days * 24;
        long minutes = ((diff / (1000 * 60)) - days * 24 * 60 - hours * 60);
        long seconds = (diff / 1000 - days * 24 * 60 * 60 - hours * 60 * 60 - minutes * 60);
        // Returned as decimal strings in the order days, hours, minutes, seconds; bind parses
        // index 0 back into an int.
        List<String> list = new ArrayList<>();
        list.clear();
        String dayString = Long.toString(days);
        String hourString = Long.toString(hours);
        String minuteString = Long.toString(minutes);
        String secondString = Long.toString(seconds);
        list.add(dayString);
        list.add(hourString);
        list.add(minuteString);
        list.add(secondString);
        return list;
    }

}
