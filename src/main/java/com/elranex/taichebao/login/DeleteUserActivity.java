/*
 * Screen that deletes the user's account once the entered phone number and verification code pass
 * validation. initListener styles the status bar and app bar and wires the confirm button. The
 * click handler validates the input, then sends a delete request carrying the session's tcbNo and
 * the request's field map. On a response delivered on the main thread it shows a success toast and
 * calls the application's logout.
 */
package com.elranex.taichebao.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.elranex.taichebao.R;
import com.elranex.taichebao.app.Application;
import com.elranex.taichebao.app.UserSession;
import com.elranex.taichebao.http.ApiClient;
import com.elranex.taichebao.http.errorinterceptor.ErrorSubscriber;
import com.elranex.taichebao.http.request.UserDeleteRequest;
import com.elranex.taichebao.http.response.BaseResponse;
import com.elranex.taichebao.login.views.LoginRequestCheckNumberGroup;
import com.elranex.taichebao.util.ToastUtils;
import com.elranex.taichebao.util.Validator;
import com.elranex.uicommon.base.BaseActivity;
import com.elranex.uicommon.ui.appbar.AppBar;

import rx.android.schedulers.AndroidSchedulers;

public class DeleteUserActivity extends BaseActivity {

    @BindView(R.id.appbar)
    AppBar mAppBar;
    @BindView(R.id.login_request_check_number_group)
    LoginRequestCheckNumberGroup loginRequestCheckNumberGroup;
    @BindView(R.id.checkNumberEdit)
    EditText checkNumberEdit;
    @BindView(R.id.confirm)
    View confirm;

    @Override
    protected int getLayoutId() {
        return R.layout.login_delete_user_activity;
    }

    @Override
    protected void onPreInit(Bundle savedInstanceState) {
        super.onPreInit(savedInstanceState);
    }

    @Override
    protected void initListener() {
        super.initListener();
        setLightStatusBar();
        mAppBar.setBackButton()
                .setCenterTextRes(R.string.deleteUser)
                .setBackButton();
        confirm.setOnClickListener(confirmClickListener);

    }

    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            final String phone = loginRequestCheckNumberGroup.getPhoneNumber();
            final String verifyCode = checkNumberEdit.getText().toString();

            // A failed check returns early so no request is sent; the phone is checked before the
            // code.
            if (!Validator.validatePhone(activity, phone)) return;
            if (!Validator.validateVerifyCode(activity, verifyCode)) return;

            final UserDeleteRequest request = new UserDeleteRequest(phone, verifyCode);
            // subscribeOn runs the network call on the IO scheduler, while observeOn moves onNext
            // to the main thread, where the toast and logout run.
            ApiClient.getApiService(false)
                    .deleteUser(UserSession.getTcbNo(), request.getFieldMap())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .subscribe(new ErrorSubscriber(activity) {
                        @Override
                        public void onNext(Object t) {
                            // The emitted object is cast to BaseResponse, so the deleteUser call
                            // must emit that type.
                            handleDeleteResponse((BaseResponse) t);
                        }

                        public void handleDeleteResponse(BaseResponse response) {
                            ToastUtils.showMessage(activity, R.string.deleteUserSuccess);
                            Application.getAppInstance().logout();
                        }
                    });
        }
    };
}
