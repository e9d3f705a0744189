/*
 * Tests for the password-change and account-deletion screens, run against the Harness server with
 * a user logged in with "secret12". setUp keeps that user's phone and token so each test can later
 * ask the server directly what happened. accepted tries a password login, and tokenRefused tries
 * the old token. assertLoggedOutToLogin is the shared end check: it waits until both the local
 * session and the server-side token are gone, then checks the toast, that the screen is finishing
 * and that the login screen was started.
 */
package com.elranex.taichebao.login;

import static com.elranex.taichebao.Harness.type;
import static com.elranex.taichebao.login.LoginActivityTest.requestCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.elranex.taichebao.Harness;
import com.elranex.taichebao.R;
import com.elranex.taichebao.app.UserSession;
import com.elranex.taichebao.http.ApiClient;
import com.elranex.taichebao.http.request.UserRequest;
import com.elranex.taichebao.settings.ModifyPwdActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The logged-in account screens: password change and account deletion, each ending in logout.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

    private String phone;
    private String token;

    @Before
    public void setUp() throws Exception {
        Harness.server();
        phone = Harness.loggedInUser("secret12");
        // Captured now because the session is cleared during the test, after which only this copy
        // can be checked against the server.
        token = UserSession.getTcbNo();
    }

    private static boolean accepted(String phone, String password) {
        try {
            return ApiClient.getApiService(false).login(new UserRequest(phone, password, null).getFieldMap())
                    .toBlocking().first() != null;
        } catch (RuntimeException refused) {
            return false;
        }
    }

    private static boolean tokenRefused(String token) {
        try {
            // Used only as a probe of the token; the reply is ignored and only a thrown error
            // matters.
            ApiClient.getApiService(false).hasVehicles(token).toBlocking().first();
            return false;
        } catch (RuntimeException refused) {
            return true;
        }
    }

    private void assertLoggedOutToLogin(Activity screen, String message) throws Exception {
        // Polls both conditions, so the check passes only after the logout has reached the server
        // as well as the local session.
        Harness.waitUntil(() -> UserSession.getAccount() == null && tokenRefused(token));
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changingThePasswordLogsOutToLogin() throws Exception {
        ModifyPwdActivity screen = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        EditText phoneEdit = (EditText) screen.findViewById(R.id.phoneEdit);
        // For a logged-in user the phone field is disabled and shows the masked account, so
        // requestCode leaves it untouched.
        assertFalse(phoneEdit.isEnabled());
        assertEquals(UserSession.getMaskedAccount(), phoneEdit.getText().toString());

        type(screen, R.id.checkNumberEdit, requestCode(screen, phone, "PASSWORD"));
        type(screen, R.id.pwdEdit, "newpass1");
        screen.findViewById(R.id.confirm).performClick();

        assertLoggedOutToLogin(screen, "密码修改成功，请重新登录");
        // A login with the new password succeeding shows the change was saved on the server.
        assertTrue(accepted(phone, "newpass1"));
    }

    @Test
    public void deletingTheAccountLogsOutAndRemovesIt() throws Exception {
        DeleteUserActivity screen = Robolectric.buildActivity(DeleteUserActivity.class).setup().get();
        type(screen, R.id.checkNumberEdit, requestCode(screen, phone, "DELETE"));
        screen.findViewById(R.id.confirm).performClick();

        assertLoggedOutToLogin(screen, "账号已注销");
        // The old password failing shows the account is gone from the server.
        assertFalse(accepted(phone, "secret12"));
    }

    @Test
    public void sessionEndedOnTheServerLogsOut() throws Exception {
        // Logging out on the server first makes the token stale before the deletion is submitted.
        assertNotNull(ApiClient.getApiService(false).logout(token).toBlocking().first());
        DeleteUserActivity screen = Robolectric.buildActivity(DeleteUserActivity.class).setup().get();
        type(screen, R.id.checkNumberEdit, requestCode(screen, phone, "DELETE"));
        screen.findViewById(R.id.confirm).performClick();

        Harness.waitUntil(() -> UserSession.getAccount() == null);
        assertTrue(screen.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        // The old password still works, so the deletion was not carried out; the screen only
        // logged the user out.
        assertTrue(accepted(phone, "secret12"));
    }
}
