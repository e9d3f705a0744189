/*
 * The screen shows the app version, lets the user start an update check, and lists numbers fetched
 * from the server, one text row each. initListener sets up the app bar, fills in the version,
 * wires the update row and starts the list request through initContent. The request runs on the io
 * scheduler and hands its result to the main thread, where each entry is added to the
 * serviceQQGroup container. onResume and onPause report the same page key to pageTracker with true
 * or false. Both read pageTracker, so initListener must assign it before either runs.
 */
package com.elranex.taichebao.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elranex.analytics.cache.AnalyticsClient;
import com.elranex.taichebao.R;
import com.elranex.taichebao.app.UserSession;
import com.elranex.taichebao.http.ApiClient;
import com.elranex.taichebao.http.errorinterceptor.ErrorSubscriber;
import com.elranex.taichebao.http.request.UserQQListRequest;
import com.elranex.taichebao.http.response.UserQQListResponse;
import com.elranex.taichebao.settings.update.UpdateChecker;
import com.elranex.taichebao.util.AppInfo;
import com.elranex.uicommon.base.BaseActivity;
import com.elranex.uicommon.ui.appbar.AppBar;

public class TcbAboutActivity extends BaseActivity {

    @BindView(R.id.appbar)
    AppBar appBar;

    @BindView(R.id.serviceQQGroup)
    LinearLayout serviceQQGroup;
    @BindView(R.id.checkUpdate)
    View checkUpdate;
    @BindView(R.id.version)
    TextView version;
    /**
     * Assigned in initListener. The shown/hidden flag is sent under the key "p_myabout" from
     * onResume and onPause.
     */
    private AnalyticsClient pageTracker;

    @Override
    protected int getLayoutId() {
        return R.layout.tcb_my_about_activity;
    }

    @Override
    protected void initListener() {
        super.initListener();
        setLightStatusBar();
        pageTracker = AnalyticsClient.getInstance();
        appBar.setBackButton()
                .setCenterTextRes(R.string.about)
                .setRightVisible(false)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // AppInfo derives the version name from this activity's context. It is shown as given,
        // with no prefix added.
        version.setText(AppInfo.getVersionName(activity));

        checkUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new UpdateChecker, so no checker state carries over from one
                // tap to the next.
                UpdateChecker updateChecker = new UpdateChecker();
                updateChecker.checkUpdate(activity, true);
            }
        });

        initContent();
    }

    private void initContent() {
        UserQQListRequest userQQListRequest = new UserQQListRequest();
        // The query parameters come from a fresh UserQQListRequest. Because of subscribeOn(io) the
        // call runs off the main thread, and observeOn(mainThread) delivers onNext on the UI
        // thread. That matters because handleQQList adds views.
        ApiClient.getApiService(false).getUserQqList(UserSession.getTcbNo(), userQQListRequest.getQueryMap())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ErrorSubscriber() {
                    @Override
                    public void onNext(Object response) {
                        handleQQList((UserQQListResponse) response);
                    }

                    public void handleQQList(UserQQListResponse response) {
                        // Rows are appended after any children the container already has. Running
                        // initContent a second time would list every entry twice.
                        for (int i = 0; i < response.getList().size(); i++) {
                            // The row is inflated with a null parent, so addView gives it the
                            // container's default layout params.
                            TextView qq_item = (TextView) LayoutInflater.from(activity).inflate(R.layout.tcb_my_about_qq_item, null);
                            // Appending "" turns the number into its text form whatever its type,
                            // e.g. 12345 becomes "12345".
                            qq_item.setText(response.getList().get(i).getQqNumber() + "");
                            serviceQQGroup.addView(qq_item);
                        }
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        pageTracker.recordSwitch("p_myabout", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageTracker.recordSwitch("p_myabout", true);
    }
}
