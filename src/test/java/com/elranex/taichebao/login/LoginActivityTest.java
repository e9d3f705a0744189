/*
 * Tests for the login screen against the Harness server: password login, showing and hiding the
 * password, SMS-code login with its countdown, input checks, and password reset from the login
 * link. setUp creates a user on the server and then clears only the local session, so each test
 * starts logged out with a real account to log in to. typePassword fills the password page and
 * clicks login without waiting, so callers poll for the outcome. requestCode is package-visible so
 * the account and register tests can use the same SMS flow.
 */
package com.elranex.taichebao.login;

import static com.elranex.taichebao.Harness.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elranex.taichebao.Harness;
import com.elranex.taichebao.R;
import com.elranex.taichebao.app.UserSession;
import com.elranex.taichebao.login.views.LoginRequestCheckNumberGroup;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private String phone;

    @Before
    public void setUp() throws Exception {
        Harness.server();
        phone = Harness.loggedInUser("secret12");
        // Clears only the local session; the account made just above stays on the server.
        UserSession.clear();
    }

    private LoginActivity typePassword(String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.nameEdit)).setText(phone);
        ((EditText) activity.findViewById(R.id.pwdEdit)).setText(password);
        activity.findViewById(R.id.login).performClick();
        return activity;
    }

    @Test
    public void passwordLoginSavesSessionAndOpensMainScreen() throws Exception {
        final LoginActivity activity = typePassword("secret12");
        Harness.waitUntil(() -> activity.isFinishing());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(phone, UserSession.getAccount());
        // After a password login the session holds the same value as both tcbNo and token.
        assertEquals(UserSession.getTcbNo(), UserSession.getToken());
    }

    @Test
    public void eyeShowsThePasswordAsTextAndHidesItAgain() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = (EditText) activity.findViewById(R.id.pwdEdit);
        activity.findViewById(R.id.pwdEditShow).performClick();
        // The first click switches the field to visible-password text, and the second click
        // switches it back to a masked password.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        activity.findViewById(R.id.pwdEditShow).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
    }

    @Test
    public void wrongPasswordShowsServerRefusal() throws Exception {
        typePassword("wrong123");
        Harness.waitUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("用户名或密码错误。", ShadowToast.getTextOfLatestToast());
        // A refused login stores no session.
        assertNull(UserSession.getTcbNo());
    }

    /**
     * Asks for an SMS code from the screen's check-number group, as the user does, and returns the
     * code the server sent.
     */
    static String requestCode(Activity activity, String phone, String type) throws Exception {
        EditText phoneEdit = (EditText) activity.findViewById(R.id.phoneEdit);
        // Screens for a logged-in user show the phone disabled, and it must not be overwritten
        // there.
        if (phoneEdit.isEnabled()) {
            phoneEdit.setText(phone);
        }
        activity.findViewById(R.id.requestCheckNumber).performClick();
        // Waits for the "sent" toast so the server has made the code before it is read back.
        Harness.waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the code the test server issued for this phone and purpose, for example "LOGIN" or
        // "PASSWORD".
        return Harness.server().smsCode(phone, type);
    }

    @Test
    public void smsCodeCountsDownAndLogsIn() throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.tablayout)).getChildAt(1).performClick();
        // Tab 1, clicked just above, is the SMS-code page.
        String code = requestCode(activity, phone, "LOGIN");

        final TextView button = (TextView) activity.findViewById(R.id.requestCheckNumber);
        Harness.waitUntil(() -> button.getText().toString().endsWith("秒后重新获取"));
        int left = Integer.parseInt(button.getText().toString().replace("秒后重新获取", ""));
        // The label holds the seconds left; the range allows for ticks that have already passed
        // during the wait.
        assertTrue(left > 50 && left <= 59);
        assertFalse(button.isClickable());
        // The countdown ticks on a java.util.Timer thread in real seconds, out of reach of
        // Robolectric's clock: move it to its last second and let the next tick end it.
        Field elapsed = LoginRequestCheckNumberGroup.class.getDeclaredField("elapsedSeconds");
        elapsed.setAccessible(true);
        elapsed.setInt(activity.findViewById(R.id.login_request_check_number_group), 59);
        Harness.waitUntil(() -> "获取验证码".equals(button.getText().toString()));
        // When the countdown ends, the button reads its idle label again and takes clicks.
        assertTrue(button.isClickable());

        // Picks a code that surely differs from the real one: "000000", or "000001" if the real
        // code is "000000".
        type(activity, R.id.checkNumberEdit, code.equals("000000") ? "000001" : "000000");
        activity.findViewById(R.id.login).performClick();
        // The server refuses the wrong code, and the session stays empty.
        Harness.waitUntil(() -> "用户认证信息错误。".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(UserSession.getAccount());

        type(activity, R.id.checkNumberEdit, code);
        activity.findViewById(R.id.login).performClick();
        Harness.waitUntil(() -> activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(phone, UserSession.getAccount());
    }

    @Test
    public void badInputShowsItsMessageAndSendsNothing() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each row holds the phone, the password and the expected toast: empty phone, malformed
        // phone, empty password, and a password shorter than six.
        String[][] passwordPage = {{"", "secret12", "请输入手机号"}, {"2345", "secret12", "手机号格式不正确"},
                {phone, "", "请输入密码"}, {phone, "123", "密码长度为6到16位"}};
        for (String[] input : passwordPage) {
            type(activity, R.id.nameEdit, input[0]);
            type(activity, R.id.pwdEdit, input[1]);
            activity.findViewById(R.id.login).performClick();
            assertEquals(input[2], ShadowToast.getTextOfLatestToast());
        }

        ((ViewGroup) activity.findViewById(R.id.tablayout)).getChildAt(1).performClick();
        // Each row holds the phone and the expected toast; both the request button and the login
        // button must refuse it.
        String[][] smsPage = {{"", "请输入手机号"}, {"1234567890", "手机号格式不正确"}};
        for (String[] input : smsPage) {
            type(activity, R.id.phoneEdit, input[0]);
            activity.findViewById(R.id.requestCheckNumber).performClick();
            assertEquals(input[1], ShadowToast.getTextOfLatestToast());
            activity.findViewById(R.id.login).performClick();
            assertEquals(input[1], ShadowToast.getTextOfLatestToast());
        }
        type(activity, R.id.phoneEdit, phone);
        // With a valid phone entered, each row holds a code and the expected toast: empty, and not
        // six digits.
        String[][] codes = {{"", "请输入验证码"}, {"12a45", "验证码为6位数字"}};
        for (String[] input : codes) {
            type(activity, R.id.checkNumberEdit, input[0]);
            activity.findViewById(R.id.login).performClick();
            assertEquals(input[1], ShadowToast.getTextOfLatestToast());
        }

        // No dialog was shown, the countdown never started, the server holds no LOGIN code for the
        // phone and no session exists, so no request went out.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertEquals("获取验证码", ((TextView) activity.findViewById(R.id.requestCheckNumber)).getText().toString());
        assertNull(Harness.server().smsCode(phone, "LOGIN"));
        assertNull(UserSession.getAccount());
    }

    @Test
    public void forgottenPasswordIsResetFromTheLoginLink() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgetPwd).performClick();
        // The reset screen is built from the intent the link fired, as the system would start it.
        final ForgetPwdActivity reset = Robolectric.buildActivity(ForgetPwdActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();

        type(reset, R.id.checkNumberEdit, requestCode(reset, phone, "PASSWORD"));
        type(reset, R.id.pwdEdit, "newpass1");
        reset.findViewById(R.id.confirm).performClick();
        Harness.waitUntil(() -> reset.isFinishing());
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());

        // Logging in with the new password shows the reset took effect on the server.
        final LoginActivity again = typePassword("newpass1");
        Harness.waitUntil(() -> again.isFinishing());
        assertEquals(phone, UserSession.getAccount());
    }
}
