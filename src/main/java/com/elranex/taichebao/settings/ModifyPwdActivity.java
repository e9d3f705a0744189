/*
 * Screen for setting a new password with a verification code and the phone number held by
 * LoginRequestCheckNumberGroup. initListener attaches the show-password toggle, sets up the app
 * bar and installs the confirm listener. That listener checks the code and then the password
 * before sending both, with the phone number, to updatePassword. The request runs on an io
 * scheduler and its result is handled on the main thread, where success shows a toast and logs the
 * user out. onResume and onPause record entering and leaving the page under one analytics page
 * key.
 */
package com.elranex.taichebao.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.elranex.analytics.cache.AnalyticsClient;
import com.elranex.taichebao.R;
import com.elranex.taichebao.util.ToastUtils;
import com.elranex.taichebao.util.Validator;
import com.elranex.taichebao.app.Application;
import com.elranex.taichebao.http.ApiClient;
import com.elranex.taichebao.http.errorinterceptor.ErrorSubscriber;
import com.elranex.taichebao.http.request.UserRequest;
import com.elranex.taichebao.http.response.BaseResponse;
import com.elranex.taichebao.login.views.LoginRequestCheckNumberGroup;
import com.elranex.taichebao.login.views.PasswordVisibilityToggle;
import com.elranex.uicommon.base.BaseActivity;
import com.elranex.uicommon.ui.appbar.AppBar;

public class ModifyPwdActivity extends BaseActivity {
    @BindView(R.id.appbar)
    AppBar mAppBar;
    @BindView(R.id.requestCheckNumber)
    View requestCheckNumber;
    @BindView(R.id.checkNumberEdit)
    EditText checkNumberEdit;
    @BindView(R.id.login_request_check_number_group)
    LoginRequestCheckNumberGroup loginRequestCheckNumberGroup;
    @BindView(R.id.pwdEdit)
    EditText pwdEdit;
    @BindView(R.id.pwdEditShow)
    View pwdEditShow;
    @BindView(R.id.confirm)
    View confirm;

    /**
     * Set in initListener and used by onPause and onResume.
     */
    private AnalyticsClient pageTracker;

    @Override
    protected int getLayoutId() {
        return R.layout.modify_pwd_activity;
    }

    @Override
    protected void onPreInit(Bundle savedInstanceState) {
        super.onPreInit(savedInstanceState);
    }

    @Override
    protected void initListener() {
        super.initListener();
        setLightStatusBar();
        pageTracker = AnalyticsClient.getInstance();
        // Wires pwdEditShow to switch whether pwdEdit shows its text.
        PasswordVisibilityToggle.bindPasswordToggle(pwdEdit, pwdEditShow);
        mAppBar.setBackButton().setCenterTextRes(R.string.modifyPwd).setBackButton();
        confirm.setOnClickListener(confirmClickListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records leaving the page (false); onResume records entering it (true) under the same
        // key.
        pageTracker.recordSwitch("p_myinfo_changepwd", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageTracker.recordSwitch("p_myinfo_changepwd", true);
    }

    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The submit event is recorded on every tap, before validation, so taps rejected by
            // the checks below are counted too.
            AnalyticsClient.getInstance().recordEvent("p_myinfo_changepwd", "e_myinfo_changepwd_sub", null);
            String captcha = checkNumberEdit.getText().toString();
            String pwd = pwdEdit.getText().toString();
            String mobile = loginRequestCheckNumberGroup.getPhoneNumber();

            //动态验证码，密码输入有效性校验
            if (!Validator.validateVerifyCode(ModifyPwdActivity.this.activity, captcha)) {
                // An invalid code stops here, before the password is checked.
                return;
            }
            if (!Validator.validatePassword(ModifyPwdActivity.this.activity, pwd)) {
                return;
            }

            //调用修改密码的接口
            UserRequest userRequest = new UserRequest(mobile, pwd, captcha);
            // subscribeOn(io) runs the network call off the main thread, and observeOn(mainThread)
            // delivers onNext on the main thread, where the toast is shown.
            ApiClient.getApiService(false).updatePassword(userRequest.getFieldMap())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ErrorSubscriber(ModifyPwdActivity.this.activity) {
                    @Override
                    public void onNext(Object o) {
                        // The emitted object is cast to BaseResponse before success handling.
                        onResponseSuccess((BaseResponse) o);
                    }

                    public void onResponseSuccess(BaseResponse data) {
                        ToastUtils.showMessage(ModifyPwdActivity.this.activity, R.string.modifyPwdSuccess);
                        // After the toast, the session is ended through the application's logout.
                        Application.getAppInstance().logout();
                    }
                });
        }
    };
}
