/*
 * Login screen with two modes on a two-page ViewPager: phone and password on page 0, phone and
 * verification code on page 1. initListener inflates both page layouts itself, copies their input
 * views into activity fields, and gives the pages to an inline PagerAdapter and the tab layout.
 * The login button reads the current page, validates it and sends a login request; the response
 * data is saved to UserSession before MainActivity starts and this screen finishes. Register is
 * launched for a result, so a successful registration also closes this screen.
 */
package com.elranex.taichebao.login;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.elranex.analytics.cache.AnalyticsClient;
import com.elranex.taichebao.R;
import com.elranex.taichebao.app.UserSession;
import com.elranex.taichebao.app.XGReceiveBaseActivity;
import com.elranex.taichebao.http.ApiClient;
import com.elranex.taichebao.http.errorinterceptor.ErrorSubscriber;
import com.elranex.taichebao.http.request.UserRequest;
import com.elranex.taichebao.http.response.UserLoginResponse;
import com.elranex.taichebao.login.views.LoginRequestCheckNumberGroup;
import com.elranex.taichebao.login.views.PasswordVisibilityToggle;
import com.elranex.taichebao.util.Validator;
import com.elranex.uicommon.ui.ActivityLauncher;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;

public class LoginActivity extends XGReceiveBaseActivity {

    @BindView(R.id.login)
    View login;
    @BindView(R.id.register)
    View register;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tablayout)
    SlidingTabLayout tabLayout;

    /**
     * Fixed at 1; it is the only request this activity starts for a result.
     */
    private final int requestCode = 1;

    /**
     * These fields carry no binding annotation; initListener fills them from the inflated page
     * layouts, so they are null before it runs.
     */
    View forgetPwdView;
    EditText pwdEdit;
    EditText nameEdit;
    View pwdEditShow;

    LoginRequestCheckNumberGroup checkNumberGroup;
    EditText checkNumberEdit;
    private AnalyticsClient tracker;

    public LoginActivity() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity;
    }

    @Override
    protected void initListener() {
        super.initListener();
        setLightStatusBar();
        tracker = AnalyticsClient.getInstance();
        // A null parent inflates detached views; the adapter attaches them to the pager later.
        final View nameLoginView = View.inflate(this, R.layout.login_activity_by_name, null);
        final View phoneLoginView = View.inflate(this, R.layout.login_activity_by_phone, null);
        forgetPwdView = nameLoginView.findViewById(R.id.forgetPwd);
        pwdEdit = (EditText) nameLoginView.findViewById(R.id.pwdEdit);
        nameEdit = (EditText) nameLoginView.findViewById(R.id.nameEdit);
        pwdEditShow = nameLoginView.findViewById(R.id.pwdEditShow);
        PasswordVisibilityToggle.bindPasswordToggle(pwdEdit, pwdEditShow);
        checkNumberGroup = (LoginRequestCheckNumberGroup) phoneLoginView.findViewById(R.id.login_request_check_number_group);
        checkNumberEdit = (EditText) phoneLoginView.findViewById(R.id.checkNumberEdit);

        // Page order fixes what positions mean: loginClickListener and onPageSelected treat 0 as
        // password login and 1 as code login, and titles must follow the same order.
        final ArrayList<View> pages = new ArrayList<>();

        pages.add(nameLoginView);
        pages.add(phoneLoginView);

        final String[] titles = new String[]{
                getResources().getString(R.string.loginByPwd),
                getResources().getString(R.string.loginByCheckNumber)
        };

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            // Only the container changes; the view stays in pages, so the same instance is added
            // again if the page returns.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(pages.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page's key is its own view, which isViewFromObject matches by identity.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the newly selected page is switched on; switching pages off is left to
                // onPause, which turns off both.
                if (position == 0) {
                    tracker.recordSwitch("p_account_login", true);
                } else if (position == 1) {
                    tracker.recordSwitch("p_sms_login", true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout.setViewPager(viewPager, titles);
        // A limit of 10 exceeds the two pages, so the pager never detaches either page while
        // swiping.
        viewPager.setOffscreenPageLimit(10);
        login.setOnClickListener(loginClickListener);
        register.setOnClickListener(registerClickListener);
        forgetPwdView.setOnClickListener(forgetPwdClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        tracker.recordSwitch("p_login", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Turns off all three page keys whichever tab is showing, pairing with the on-switches in
        // onResume and onPageSelected.
        tracker.recordSwitch("p_account_login", false);
        tracker.recordSwitch("p_sms_login", false);
        tracker.recordSwitch("p_login", false);
    }

    private View.OnClickListener forgetPwdClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tracker.recordEvent("p_login", "e_forgetpwd", null);
            ActivityLauncher.start(activity, ForgetPwdActivity.class);
        }
    };

    private View.OnClickListener registerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ActivityLauncher.startForResult(activity, RegisterActivity.class, requestCode);
        }
    };

    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Only one of pwd or verifyCode gets set, depending on the page; the other reaches
            // UserRequest as null.
            String phone = null;
            String pwd = null;
            String verifyCode = null;
            boolean valid = false;
            // Any page other than 0 is treated as code login.
            if (viewPager.getCurrentItem() == 0) {
                tracker.recordEvent("p_account_login", "e_account_login", null);
                // In password mode the phone comes from nameEdit and passes through the same phone
                // validator as code mode.
                phone = nameEdit.getText().toString();
                pwd = pwdEdit.getText().toString();
                if (!Validator.validatePhone(activity, phone)) return;
                if (!Validator.validatePassword(activity, pwd)) return;
                valid = true;
            } else {
                tracker.recordEvent("p_sms_login", "e_sms_login", null);
                phone = checkNumberGroup.getPhoneNumber();
                verifyCode = checkNumberEdit.getText().toString();
                if (!Validator.validatePhone(activity, phone)) return;
                if (!Validator.validateVerifyCode(activity, verifyCode)) return;
                valid = true;
            }
            // valid is always true here, since every failed check returns early.
            if (valid) {
                final UserRequest request = new UserRequest(phone, pwd, verifyCode);
                ApiClient.getApiService(false)
                        .login(request.getFieldMap())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .subscribe(new ErrorSubscriber(activity) {
                            @Override
                            public void onNext(Object t) {
                                // The emitted object is cast to UserLoginResponse, so the login
                                // call must emit that type.
                                handleLoginResponse((UserLoginResponse) t);
                            }

                            public void handleLoginResponse(UserLoginResponse response) {
                                // The login data is stored in UserSession before MainActivity is
                                // launched, so the session is already saved when the main screen
                                // starts.
                                UserSession.saveLoginInfo(response.getData());
                                ActivityLauncher.start(activity, MainActivity.class);
                                finish();
                            }
                        });
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match; a cancelled registration leaves the
        // login screen open.
        if (this.requestCode == requestCode && resultCode == RESULT_OK) {
            finish();
        }
    }
}
