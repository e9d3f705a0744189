/*
 * Shows a phone-number field and a send-code button that requests an SMS verification code, then
 * locks the button behind a 60-second countdown. Construction reads the request type from XML and
 * inflates the layout. When the session has an account, the field shows its masked form and typing
 * is disabled. A click validates the number, records an analytics event chosen by request type and
 * calls the SMS endpoint; only a successful response starts the countdown. A background Timer
 * counts ticks in elapsedSeconds and posts messages to timerHandler, which updates the button text
 * on the handler's thread.
 */
package com.elranex.taichebao.login.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elranex.analytics.cache.AnalyticsClient;
import com.elranex.taichebao.R;
import com.elranex.taichebao.app.UserSession;
import com.elranex.taichebao.http.ApiClient;
import com.elranex.taichebao.http.errorinterceptor.ErrorSubscriber;
import com.elranex.taichebao.http.request.UserSmsRequest;
import com.elranex.taichebao.http.response.BaseResponse;
import com.elranex.taichebao.util.ToastUtils;
import com.elranex.taichebao.util.Validator;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({"ViewConstructor", "AppCompatCustomView"})
public class LoginRequestCheckNumberGroup extends RelativeLayout {

    private EditText phoneInput;

    private TextView sendCodeButton;

    // Account taken from the session; when non-null it is the number sent, in place of whatever
    // the disabled field shows.
    private String autoAccount;

    private Timer countdownTimer;

    // Ticks counted on the Timer thread since the last startCountdown, read on the handler's
    // thread to build the label.
    private int elapsedSeconds = 0;

    private final int countdownSeconds = 60;

    // Stays null when the view is built without attributes.
    private UserSmsRequest.SmsRequestType requestType;


    public LoginRequestCheckNumberGroup(Context context) {
        super(context);
        init(null);
    }

    public LoginRequestCheckNumberGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LoginRequestCheckNumberGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public LoginRequestCheckNumberGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attr){
        if (attr != null){
            TypedArray typedArray = getContext().obtainStyledAttributes(attr, R.styleable.LoginRequestCheckNumberGroup);
            String type = typedArray.getString(R.styleable.LoginRequestCheckNumberGroup_requestType);
            // The requestType attribute must be present and match a constant name exactly, since
            // valueOf throws on null or unknown names.
            requestType = UserSmsRequest.SmsRequestType.valueOf(type);
            typedArray.recycle();
        }
        // Inflated without a parent and then added as the only child, so layout params on the XML
        // root are not applied.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.login_request_check_number_group, null));
        phoneInput = (EditText) findViewById(R.id.phoneEdit);
        sendCodeButton = (TextView) findViewById(R.id.requestCheckNumber);

        sendCodeButton.setOnClickListener(sendCodeClickListener);

        setAutoAccount();
    }

    public void setAutoAccount() {
        autoAccount = UserSession.getAccount();
        if (autoAccount != null) {
            // Accounts of six characters or fewer are not displayed, yet the field is still locked
            // below.
            if (!TextUtils.isEmpty(autoAccount) && UserSession.getAccount().length() > 6) {
                phoneInput.setText(UserSession.getMaskedAccount());
            }
            phoneInput.setEnabled(false);
        } else {
            phoneInput.setEnabled(true);
        }
    }



    // Same choice as the click handler: the raw session account wins over the field text, so the
    // masked display text is never returned.
    public String getPhoneNumber() {
        return autoAccount != null ? autoAccount : phoneInput.getText().toString();
    }

    /**
     * 取消倒计时
     */
    private void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    /**
     * 开始倒计时
     */
    public void startCountdown() {
        // Blocks repeat requests until the countdown ends and message 2 re-enables the button.
        sendCodeButton.setClickable(false);
        // Cancels a running countdown so that two timers never increment elapsedSeconds together.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        elapsedSeconds = 0;
        countdownTimer = new Timer();
        // The first tick runs at once, then every 1000 ms on the Timer's own thread. Ticks 1 to 59
        // send message 1 (labels 59 down to 1), and tick 60 sends message 2.
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                elapsedSeconds = elapsedSeconds + 1;
                if (elapsedSeconds < countdownSeconds) {
                    timerHandler.sendEmptyMessage(1);
                } else {
                    timerHandler.sendEmptyMessage(2);
                }
            }
        }, 0, 1000);
    }

    // Moves tick results onto the thread whose looper this Handler was created with, so the
    // TextView is only touched there.
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                sendCodeButton.setClickable(true);
                sendCodeButton.setText(R.string.requestCheckNumber);
                cancelCountdown();
            } else if (msg.what == 1) {
                // Adds the int to the string: at elapsedSeconds 1 the label is 59 followed by the
                // delay suffix.
                sendCodeButton.setText(countdownSeconds - elapsedSeconds + getResources().getString(R.string.requestCheckNumberDelay));
            }
        }
    };

    private OnClickListener sendCodeClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            String phone = (autoAccount != null) ? autoAccount : phoneInput.getText().toString();
            // An invalid number stops here, with nothing recorded or sent.
            if (Validator.validatePhone(getContext(), phone)) {
                switch (requestType) {
                    case REGISTER:
                        AnalyticsClient.getInstance().recordEvent("p_register", "e_getsms_register", null);
                        break;
                    case LOGIN:
                        AnalyticsClient.getInstance().recordEvent("p_sms_login", "e_sms_login", null);
                        break;
                    case PASSWORD:
                        // A session account means a logged-in password change; without one the
                        // flow is a forgotten-password reset.
                        if (autoAccount != null) {
                            AnalyticsClient.getInstance().recordEvent("p_myinfo_changepwd", "e_myinfo_changepwd_getsms", null);
                        } else {
                            AnalyticsClient.getInstance().recordEvent("p_forgetpwd", "e_getsms_forget", null);
                        }
                        break;
                    case DELETE:
                        AnalyticsClient.getInstance().recordEvent("p_user_delete", "e_getsms_delete", null);
                        break;
                    default:
                        break;
                }

                UserSmsRequest request = new UserSmsRequest(phone, requestType);
                // Network work runs on the io scheduler and callbacks on the main thread. The
                // countdown starts only in onNext, so the button stays clickable while the request
                // is in flight.
                ApiClient
                        .getApiService(false)
                        .getSmsCode(request.getQueryMap())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(new ErrorSubscriber(getContext()) {
                    @Override
                    public void onNext(Object userSmsResponse) {
                        handleResponse((BaseResponse) userSmsResponse);
                    }

                    public void handleResponse(BaseResponse userSmsResponse) {
                        ToastUtils.showMessage(LoginRequestCheckNumberGroup.this.getContext(), R.string.requestCheckNumberSuccess);
                        startCountdown();
                    }
                });
            }
        }
    };
}
