/*
 * A check subscribes once to the version request on an IO thread and handles the reply on the main
 * thread. There handle compares version names with isNewer, then either opens the download dialog
 * or, for a check made by hand, shows a toast. The dialog is kept in a field so that its button
 * listeners can dismiss it.
 */
package com.elranex.taichebao.settings.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.elranex.taichebao.R;
import com.elranex.taichebao.http.ApiClient;
import com.elranex.taichebao.http.errorinterceptor.ErrorSubscriber;
import com.elranex.taichebao.http.request.UserAppVersionRequest;
import com.elranex.taichebao.http.response.UserAppVersionResponse;
import com.elranex.taichebao.util.AppInfo;
import com.elranex.taichebao.util.ToastUtils;
import com.elranex.uicommon.ui.dialog.CustomDialog;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Asks the server for the latest release and offers it when it is newer than the installed one.
 * A check asked for by hand shows progress, errors and "up to date"; an automatic one speaks only
 * when there is something newer.
 */
public class UpdateChecker {

    /**
     * Set in offer before show, and read by the button listeners only when a button is clicked.
     */
    private Dialog dialog;

    public void checkUpdate(final Activity activity, final boolean manual) {
        // By hand: a progress dialog and error toasts. Automatic: silent on errors.
        ErrorSubscriber subscriber = manual
                ? new ErrorSubscriber(activity) {
                    @Override
                    public void onNext(Object response) {
                        // The cast expects the service to emit a UserAppVersionResponse; any other
                        // type throws ClassCastException here.
                        handle(activity, (UserAppVersionResponse) response, true);
                    }
                }
                : new ErrorSubscriber(true) {
                    @Override
                    public void onNext(Object response) {
                        handle(activity, (UserAppVersionResponse) response, false);
                    }
                };
        // subscribeOn runs the request on the IO scheduler, and observeOn delivers onNext to the
        // main thread, where handle can show a dialog or a toast.
        ApiClient.getApiService(false).getAppVersion(new UserAppVersionRequest().getQueryMap())
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    private void handle(Activity activity, UserAppVersionResponse latest, boolean manual) {
        // When the names are equal or the server's is older, nothing is offered, and only a check
        // made by hand says so.
        if (isNewer(latest.getVersionName(), AppInfo.getVersionName(activity))) {
            offer(activity, latest);
        } else if (manual) {
            ToastUtils.showMessage(activity, R.string.update_latest);
        }
    }

    /**
     * Builds a 320 dp alert from the shared layout. The title carries the new version name and the
     * body its description; cancel only dismisses.
     */
    private void offer(final Activity activity, final UserAppVersionResponse latest) {
        dialog = new CustomDialog.Builder(activity)
                .setContentLayout(R.layout.dialog_alert_common)
                .setWidthDp(320)
                .setViewText(R.id.dialog_title, activity.getString(R.string.update_found, latest.getVersionName()))
                .setViewText(R.id.dialog_content, latest.getDescription())
                .setViewText(R.id.dialog_btn_confirm, activity.getString(R.string.update_download))
                .setViewClickListener(R.id.dialog_btn_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .setViewClickListener(R.id.dialog_btn_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // ACTION_VIEW on the download URL lets the system choose which app opens
                        // the link.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(latest.getDownloadUrl())));
                    }
                })
                .build();
        dialog.show();
    }

    /** Compares dotted version names number by number: "1.10" is newer than "1.9". */
    static boolean isNewer(String latest, String installed) {
        // Example: "1.10" against "1.9" splits into [1, 10] and [1, 9]. Index 0 ties, and at index
        // 1, 10 > 9, so the result is true.
        String[] a = latest.split("\\."), b = installed.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // A missing part counts as 0, so "2" and "2.0" compare equal; trim allows spaces
            // around a part, but any non-numeric part throws NumberFormatException.
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y) {
                return x > y;
            }
        }
        // Every part was equal, so the latest version is not newer.
        return false;
    }
}
