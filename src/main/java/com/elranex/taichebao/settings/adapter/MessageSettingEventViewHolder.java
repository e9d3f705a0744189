/*
 * Shows one vehicle's picture, plate number and model in a tcb_my_car_notice_item row. A status
 * label in the row also works as the enable toggle. bind fills the views from a ListBean and sets
 * the label's click listener. A tap records an analytics event, then sends an update that asks for
 * the opposite of the bean's enable flag, along with the vehicle picture URL and VIN. The request
 * runs on the IO scheduler and its result is delivered on the main thread. A response code of 0
 * sends the notice-status-success broadcast. Neither the bean nor the label is changed here.
 */
package com.elranex.taichebao.settings.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elranex.analytics.cache.AnalyticsClient;
import com.elranex.taichebao.R;
import com.elranex.taichebao.http.ApiClient;
import com.elranex.taichebao.app.UserSession;
import com.elranex.taichebao.http.errorinterceptor.ErrorSubscriber;
import com.elranex.taichebao.http.request.MessageSettingEventEnableRequest;
import com.elranex.taichebao.http.response.BaseResponse;
import com.elranex.taichebao.http.response.MessageSettingEventListResponse;

/**
 * 警告事件消息设置的View持有者
 */
public class MessageSettingEventViewHolder extends RecyclerView.ViewHolder {

    /**
     * Replaced on each bind. The click handler reads the picture URL and VIN from this field and
     * the enable flag from the bind argument, which is the same object after the latest bind.
     */
    private MessageSettingEventListResponse.ListBean bean;

    public SimpleDraweeView picView;
    public TextView noticeStatusView;
    public TextView plateNumberView;
    public TextView modelView;
    /**
     * Used only to send the success broadcast.
     */
    private Activity activity;

    private MessageSettingEventViewHolder(View itemView, Activity activity) {
        super(itemView);

        picView = (SimpleDraweeView) itemView.findViewById(R.id.car_pic);
        noticeStatusView = (TextView) itemView.findViewById(R.id.car_notice_status);
        plateNumberView = (TextView) itemView.findViewById(R.id.car_plate_number);
        modelView = (TextView) itemView.findViewById(R.id.car_model);
        this.activity = activity;
    }

    public static MessageSettingEventViewHolder create(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Activity activity) {
        View root = inflater.inflate(R.layout.tcb_my_car_notice_item, parent, false);
        return new MessageSettingEventViewHolder(root, activity);
    }

    public void bind(final MessageSettingEventListResponse.ListBean bean, int position, final RecyclerView recyclerView) {
        this.bean = bean;

        // For an empty URL no image call is made, so the view keeps whatever image it already
        // shows.
        if (!TextUtils.isEmpty(bean.getVehiclePicUrl())) {
            picView.setImageURI(Uri.parse(bean.getVehiclePicUrl()));
        }
        plateNumberView.setText(bean.getPlateNumber());
        modelView.setText("车型： " + bean.getVehicleModel());
        // The label names the action a tap will take: the cancel text when notices are enabled,
        // the add text otherwise.
        if (bean.isEnable()) {
            noticeStatusView.setText("取消关注");
        } else {
            noticeStatusView.setText("添加关注");
        }

        noticeStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is chosen from the state before the tap: the unfollow event when
                // notices are enabled, the follow event otherwise.
                if (bean.isEnable()) {
                    AnalyticsClient.getInstance().recordEvent("p_mynotice_event", "e_mynotice_event_unfol", null);
                } else {
                    AnalyticsClient.getInstance().recordEvent("p_mynotice_event", "e_mynotice_event_fol", null);
                }

                // The requested state is the inverse of the current flag; for example, enable true
                // sends false.
                MessageSettingEventEnableRequest request = new MessageSettingEventEnableRequest(!bean.isEnable(), MessageSettingEventViewHolder.this.bean.getVehiclePicUrl(), MessageSettingEventViewHolder.this.bean.getVin());
                ApiClient.getApiService(false).updateEventSetting(UserSession.getTcbNo(), request.getFieldMap())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(new ErrorSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((BaseResponse) o);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    // Success is only announced by broadcast. The bean's flag and the label text
                    // stay as they were.
                    public void handleResponse(BaseResponse response) {
                        if (response.getCode() == 0) {
                            Intent intent = new Intent("com.elranex.taichebao.action.update.vehicle.notice.status.success");
                            MessageSettingEventViewHolder.this.activity.sendBroadcast(intent);
                        }
                    }

                });
            }
        });
    }

}
