/*
 * Screen that resets the password for a phone number. The user enters the phone, a verification
 * code and a new password, which are validated in that order and sent as an update-password
 * request. tracker is assigned in initListener, so onResume and onPause rely on that having run
 * first. initListener also binds the show-password toggle and wires the confirm button. A
 * successful response shows a toast and closes the screen.
 */
package com.elranex.taichebao.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.elranex.analytics.cache.AnalyticsClient;
import com.elranex.taichebao.R;
import com.elranex.taichebao.http.ApiClient;
import com.elranex.taichebao.http.errorinterceptor.ErrorSubscriber;
import com.elranex.taichebao.http.request.UserRequest;
import com.elranex.taichebao.http.response.BaseResponse;
import com.elranex.taichebao.login.views.LoginRequestCheckNumberGroup;
import com.elranex.taichebao.login.views.PasswordVisibilityToggle;
import com.elranex.taichebao.util.ToastUtils;
import com.elranex.taichebao.util.Validator;
import com.elranex.uicommon.base.BaseActivity;
import com.elranex.uicommon.ui.appbar.AppBar;

import rx.android.schedulers.AndroidSchedulers;

public class ForgetPwdActivity extends BaseActivity {

    @BindView(R.id.appbar)
    AppBar mAppBar;
    @BindView(R.id.login_request_check_number_group)
    LoginRequestCheckNumberGroup loginRequestCheckNumberGroup;
    @BindView(R.id.requestCheckNumber)
    View requestCheckNumber;
    @BindView(R.id.checkNumberEdit)
    EditText checkNumberEdit;
    @BindView(R.id.pwdEdit)
    EditText pwdEdit;
    @BindView(R.id.pwdEditShow)
    View pwdEditShow;
    @BindView(R.id.confirm)
    View confirm;
    /**
     * Analytics client singleton; null until initListener assigns it.
     */
    private AnalyticsClient tracker;

    @Override
    protected int getLayoutId() {
        return R.layout.forget_pwd_activity;
    }

    @Override
    protected void onPreInit(Bundle savedInstanceState) {
        super.onPreInit(savedInstanceState);
    }

    @Override
    protected void initListener() {
        super.initListener();
        setLightStatusBar();
        tracker = AnalyticsClient.getInstance();
        PasswordVisibilityToggle.bindPasswordToggle(pwdEdit, pwdEditShow);
        mAppBar.setBackButton()
                .setCenterTextRes(R.string.resetPwd)
                .setBackButton();
        confirm.setOnClickListener(confirmClickListener);

    }
    @Override
    protected void onPause() {
        super.onPause();
        // Switches the p_forgetpwd page key off here and on in onResume, so the tracker brackets
        // the time the screen is in the foreground.
        tracker.recordSwitch("p_forgetpwd", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        tracker.recordSwitch("p_forgetpwd", true);
    }


    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The click is recorded before validation, so attempts that fail validation are still
            // counted.
            tracker.recordEvent("p_forgetpwd", "e_forgetpwd", null);

            final String phone = loginRequestCheckNumberGroup.getPhoneNumber();
            final String verifyCode = checkNumberEdit.getText().toString();
            final String pwd = pwdEdit.getText().toString();

            if (!Validator.validatePhone(activity, phone)) return;
            if (!Validator.validateVerifyCode(activity, verifyCode)) return;
            if (!Validator.validatePassword(activity, pwd)) return;

            // UserRequest takes phone, password and code in that order; LoginActivity builds the
            // same type with a null password or code.
            final UserRequest request = new UserRequest(phone, pwd, verifyCode);
            ApiClient.getApiService(false)
                    .updatePassword(request.getFieldMap())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .subscribe(new ErrorSubscriber(activity) {
                        @Override
                        public void onNext(Object t) {
                            handleResetResponse((BaseResponse) t);
                        }

                        public void handleResetResponse(BaseResponse response) {
                            ToastUtils.showMessage(activity, R.string.resetPwdSuccess);
                            // finish returns the user to whichever screen started this one, such
                            // as the login screen's forgot-password link.
                            finish();
                        }
                    });
        }
    };
}
