/*
 * Shows one driver in a tcb_my_driver_item row and wires up its two buttons. bind stores the
 * Driver and fills in the picture, name and phone. The details button starts
 * TcbDriverDetailsAndEditActivity with the driver as the "driver_info" extra. The delete button
 * builds a confirmation dialog the first time and reuses it afterwards. Confirming sends a delete
 * request for the stored driver, runs it on the IO scheduler and delivers the result on the main
 * thread. A response code of 0 sends the delete-success broadcast. Both clicks record an analytics
 * event before doing anything else.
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
import com.elranex.taichebao.http.request.DriverDeleteRequest;
import com.elranex.taichebao.http.response.BaseResponse;
import com.elranex.taichebao.http.response.beans.Driver;
import com.elranex.taichebao.settings.TcbDriverDetailsAndEditActivity;
import com.elranex.uicommon.ui.dialog.CustomDialog;

public class DriverViewHolder extends RecyclerView.ViewHolder {

    /**
     * Must be set by bind before any delete confirmation can run, because the confirm handler
     * dereferences it.
     */
    private Driver driver;

    public SimpleDraweeView picView;
    public TextView nameView;
    public TextView phoneView;
    public TextView detailsButton;
    public TextView deleteButton;
    private Activity activity;
    /**
     * Stays null until the first delete tap. It is then built once and kept for the life of this
     * holder, so its texts and listeners are fixed from that point on.
     */
    private CustomDialog deleteDialog;

    /**
     * Private so that rows are only made through create, which inflates the layout first.
     */
    private DriverViewHolder(View itemView, Activity activity) {
        super(itemView);
        picView = (SimpleDraweeView) itemView.findViewById(R.id.driver_pic);
        nameView = (TextView) itemView.findViewById(R.id.driver_name_value);
        phoneView = (TextView) itemView.findViewById(R.id.driver_phone_number_value);
        detailsButton = (TextView) itemView.findViewById(R.id.btn_details_and_edit);
        deleteButton = (TextView) itemView.findViewById(R.id.btn_delete);
        this.activity = activity;
    }

    /**
     * Inflates with attachToRoot set to false, so the RecyclerView adds the row itself. The parent
     * only supplies layout params.
     */
    public static DriverViewHolder create(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Activity activity) {
        View root = inflater.inflate(R.layout.tcb_my_driver_item, parent, false);
        return new DriverViewHolder(root, activity);
    }

    public void bind(final Driver driver, int position, RecyclerView recyclerView) {
        this.driver = driver;

        // For a null or empty URL, the picture is set to an empty string rather than left as is.
        // This way a reused row does not keep the previous driver's image.
        if (!TextUtils.isEmpty(driver.getHeadImgUrl())) {
            picView.setImageURI(Uri.parse(driver.getHeadImgUrl()));
        } else {
            picView.setImageURI("");
        }
        nameView.setText(driver.getName());
        phoneView.setText(driver.getPhone());

        // Listeners are replaced on every bind. The details listener captures the bind argument,
        // so it opens the driver this row was last bound to.
        detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsClient.getInstance().recordEvent("p_mydriver", "e_mydriver_modify", null);

                // details & edit activity
                Intent intent = new Intent(activity, TcbDriverDetailsAndEditActivity.class);
                intent.putExtra("driver_info", driver);
                activity.startActivity(intent);
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsClient.getInstance().recordEvent("p_mydriver", "e_mydriver_del", null);

                // delete warn dialog
                if (deleteDialog == null) {
                    // Built lazily. The cancel button only dismisses the dialog. The confirm
                    // button dismisses it first and then sends the request.
                    deleteDialog = new CustomDialog.Builder(activity)
                            .setContentLayout(R.layout.dialog_alert_common)
                            .setWidthDp(320)
                            .setCancelable(true)
                            .setViewText(R.id.dialog_title, "删除司机")
                            .setViewText(R.id.dialog_content, "是否要删除司机？")
                            .setViewClickListener(R.id.dialog_btn_cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deleteDialog.dismiss();
                                }
                            })
                            .setViewClickListener(R.id.dialog_btn_confirm, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deleteDialog.dismiss();
                                    // the dialog is cached per holder, so use the currently bound driver
                                    DriverDeleteRequest request = new DriverDeleteRequest(DriverViewHolder.this.driver.getTcbNo());
                                    // The session's tcb number is passed together with the
                                    // request's query map, which is built from the driver's tcb
                                    // number. subscribeOn moves the call onto the IO scheduler.
                                    // observeOn delivers onNext on the main thread, where
                                    // handleResponse uses the activity.
                                    ApiClient.getApiService(false).deleteDriver(UserSession.getTcbNo(), request.getQueryMap())
                                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(new ErrorSubscriber(activity) {
                                        @Override
                                        public void onNext(Object o) {
                                            handleResponse((BaseResponse) o);
                                        }

                                        // Only code 0 counts as success; any other code is
                                        // silently ignored here. Failed calls go to the
                                        // ErrorSubscriber, which was given the activity.
                                        public void handleResponse(BaseResponse response) {
                                            if (response.getCode() == 0) {
                                                Intent intent = new Intent("com.elranex.taichebao.action.delete.driver_success");
                                                DriverViewHolder.this.activity.sendBroadcast(intent);
                                            }
                                        }

                                    });
                                }
                            })
                            .build();

                    // Set only once, right after the dialog is built, because later taps reuse the
                    // same instance.
                    deleteDialog.setCanceledOnTouchOutside(false);
                }
                deleteDialog.show();
            }
        });
    }
}
