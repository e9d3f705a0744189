/*
 * Runs the sign-up screen: a phone number group, a code field, a password field with a show view,
 * an agreement checkbox and a link to the privacy screen. A register tap validates the three
 * inputs, requires the checkbox and sends the request on an io thread. On success it saves the
 * returned login data, opens MainActivity and finishes with RESULT_OK. Tapping the sign-up image
 * more than five times and then long-pressing it opens a list for switching the server environment
 * in APPConfig. Analytics records the page as shown between onResume and onPause.
 */
package com.elranex.taichebao.login;

import android.graphics.Paint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.elranex.analytics.cache.AnalyticsClient;
import com.elranex.taichebao.R;
import com.elranex.taichebao.app.APPConfig;
import com.elranex.taichebao.app.UserSession;
import com.elranex.taichebao.http.ApiClient;
import com.elranex.taichebao.http.errorinterceptor.ErrorSubscriber;
import com.elranex.taichebao.http.request.UserRequest;
import com.elranex.taichebao.http.response.UserLoginResponse;
import com.elranex.taichebao.login.views.LoginRequestCheckNumberGroup;
import com.elranex.taichebao.login.views.PasswordVisibilityToggle;
import com.elranex.taichebao.util.ToastUtils;
import com.elranex.taichebao.util.Validator;
import com.elranex.uicommon.base.BaseActivity;
import com.elranex.uicommon.ui.ActivityLauncher;
import com.elranex.uicommon.ui.appbar.AppBar;
import com.elranex.uicommon.ui.dialog.BottomListDialog;

import rx.android.schedulers.AndroidSchedulers;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.appbar)
    AppBar mAppBar;
    @BindView(R.id.login_request_check_number_group)
    LoginRequestCheckNumberGroup loginRequestCheckNumberGroup;
    @BindView(R.id.checkNumberEdit)
    EditText checkNumberEdit;
    @BindView(R.id.pwdEdit)
    EditText pwdEdit;
    @BindView(R.id.pwdEditShow)
    View pwdEditShow;
    @BindView(R.id.agreementClick)
    TextView agreementClick;
    @BindView(R.id.agreementCheckbox)
    CheckBox agreementCheckbox;
    @BindView(R.id.register)
    View register;
    @BindView(R.id.image_sigup)
    View image_sigup;

    /**
     * Counts taps on the sign-up image. It is never reset, so it grows for the life of the
     * activity, and once it passes 5 every long press opens the environment list.
     */
    private int clickCount;
    /**
     * Set in initListener and used by onResume, onPause and the register tap, so initListener must
     * run before any of those.
     */
    private AnalyticsClient statistics;

    @Override
    protected int getLayoutId() {
        return R.layout.login_register_activity;
    }

    @Override
    protected void initListener() {
        super.initListener();
        setLightStatusBar();

        statistics = AnalyticsClient.getInstance();

        mAppBar.setBackButton().setCenterTextRes(R.string.register).setBackButton();

        PasswordVisibilityToggle.bindPasswordToggle(pwdEdit,pwdEditShow);

        // Underlines the agreement text, with anti-aliasing, so that it looks like a link.
        agreementClick.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreementClick.getPaint().setAntiAlias(true);

        agreementClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.start(activity, PravicyActivity.class);
            }
        });

        register.setOnClickListener(registerClickListener);

        image_sigup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCount ++;
            }
        });

        image_sigup.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // The test is strictly greater: six taps and then a long press open the list, but
                // five taps do not.
                if(clickCount>5){
                    final APPConfig.EnvironmentType[] environments = APPConfig.EnvironmentType.values();
                    ArrayAdapter<APPConfig.EnvironmentType> adapter = new ArrayAdapter<APPConfig.EnvironmentType>(
                            activity, R.layout.login_change_env_item, environments);
                    final BottomListDialog dialog = new BottomListDialog(activity);
                    /*点击列表项时调用的回调*/
                    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // position indexes the same values() array the adapter shows, so the
                            // tapped row maps straight to its environment.
                            APPConfig.setEnvironment(environments[position]);
                            ToastUtils.showMessage(activity, getString(R.string.environmentChanged) + " : " + String.valueOf(environments[position]));
                            dialog.dismiss();
                        }
                    };
                    dialog.setAdapter(adapter);
                    dialog.setOnItemClickListener(itemClickListener);
                    dialog.setTitleRes(R.string.environmentChange);
                    dialog.setConfirmVisibility(View.GONE);
                    dialog.show();
                }


                // The long press is not reported as consumed, whether or not the dialog opened.
                return false;
            }
        });
    }

    private View.OnClickListener registerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Recorded on every tap before validation, so failed attempts are counted too.
            statistics.recordEvent("p_register", "e_register", null);
            String phoneNumber =  loginRequestCheckNumberGroup.getPhoneNumber();
            String verifyCode = checkNumberEdit.getText().toString();
            String password = pwdEdit.getText().toString();
            // The checks run in order and stop at the first failure; nothing is sent unless all
            // three pass.
            if (!Validator.validatePhone(activity, phoneNumber)
                    || !Validator.validateVerifyCode(activity, verifyCode)
                    || !Validator.validatePassword(activity, password)) {

                return;
            }

            // The request is sent only when the agreement is checked; otherwise a toast tells the
            // user why nothing happened.
            if(agreementCheckbox.isChecked()){
                UserRequest request = new UserRequest(phoneNumber, password, verifyCode);

                ApiClient.getApiService(false).register(request.getFieldMap())
                        .observeOn(AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(
                        new ErrorSubscriber(activity) {
                    @Override
                    public void onNext(Object response) {
                        handleLogin((UserLoginResponse)response);
                    }

                    public void handleLogin(UserLoginResponse response) {
                        // The login data is saved before MainActivity starts. RESULT_OK then tells
                        // the caller that registration succeeded, and finish removes this screen.
                        UserSession.saveLoginInfo(response.getData());
                        ActivityLauncher.start(RegisterActivity.this.activity, MainActivity.class);
                        setResult(RESULT_OK);
                        finish();
                    }
                });

            } else {
                ToastUtils.showMessage(activity, R.string.agreementNotChecked);
            }





        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the true switch in onResume, so the page counts as shown only while it is in
        // the foreground.
        statistics.recordSwitch("p_register",false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        statistics.recordSwitch("p_register",true);
    }
}
