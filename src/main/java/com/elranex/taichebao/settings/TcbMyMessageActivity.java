/*
 * Runs the My Info settings screen: a title bar whose back button closes it, the masked account
 * text, a row that opens the password change screen, and a delete-account row guarded by a
 * confirmation dialog. The view fields come from ButterKnife bindings. initListener wires them and
 * creates the analytics client. onResume and onPause use that client to mark the page as shown or
 * hidden, so they depend on initListener having run first.
 */
package com.elranex.taichebao.settings;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elranex.analytics.cache.AnalyticsClient;
import com.elranex.taichebao.R;
import com.elranex.taichebao.app.UserSession;
import com.elranex.taichebao.login.DeleteUserActivity;
import com.elranex.uicommon.base.BaseActivity;
import com.elranex.uicommon.ui.ActivityLauncher;
import com.elranex.uicommon.ui.appbar.AppBar;
import com.elranex.uicommon.ui.dialog.CustomDialog;

public class TcbMyMessageActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.appbar) AppBar appBar;
    @BindView(R.id.my_account) TextView myAccount;
    @BindView(R.id.reset_password_layout) RelativeLayout resetPasswordLayout;
    @BindView(R.id.deleteUser) View deleteUser;
    private AnalyticsClient statAgent;

    /**
     * The app bar's left button uses this listener, and closing the activity is the whole back
     * action.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.tcb_my_message_activity;
    }

    @Override
    protected void initListener() {
        super.initListener();
        setLightStatusBar();
        statAgent = AnalyticsClient.getInstance();
        appBar.setBackButton().setCenterText("我的信息").setRightVisible(false)
                .setLeftClickListener(backClickListener);
        myAccount.setText(UserSession.getMaskedAccount());
        // The activity itself is the listener, so its onClick below handles only this row.
        resetPasswordLayout.setOnClickListener(this);
        deleteUser.setOnClickListener(new View.OnClickListener() {

            // Kept across clicks, so the dialog is built on the first tap and shown again on later
            // ones.
            Dialog dialog = null;

            @Override
            public void onClick(View view) {
                if (dialog == null) {
                    dialog = new CustomDialog.Builder(activity)
                                   .setContentLayout(R.layout.dialog_alert_common)
                                   .setWidthDp(320)
                                   .setCancelable(true)
                                   .setViewText(R.id.dialog_title, activity.getResources().getString(R.string.deleteUser))
                                   .setViewText(R.id.dialog_content, activity.getResources().getString(R.string.deleteUserTip))
                                   .setViewText(R.id.dialog_btn_confirm, activity.getResources().getString(R.string.confirm))
                                   .setViewClickListener(R.id.dialog_btn_cancel, new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           // dialog is already assigned by the time any button can
                                           // be pressed, because show runs only after build has
                                           // returned.
                                           dialog.dismiss();
                                       }
                                   })
                                   .setViewClickListener(R.id.dialog_btn_confirm, new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           dialog.dismiss();
                                           // The confirm button deletes nothing itself; it only
                                           // dismisses the dialog and opens DeleteUserActivity.
                                           ActivityLauncher.start(activity, DeleteUserActivity.class);
                                       }
                                   })
                                   .build();
                }
                dialog.show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // v is not checked because the reset-password row is the only view registered with this
        // listener.
        Intent intent = new Intent(this, ModifyPwdActivity.class);
        ActivityLauncher.startIntent(activity, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the true call in onResume under the same page key, so each visible stretch
        // is recorded as one switch on and one switch off.
        statAgent.recordSwitch("p_myinfo", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        statAgent.recordSwitch("p_myinfo", true);
    }
}
