package com.elranex.taichebao.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.elranex.taichebao.Harness;
import com.elranex.taichebao.R;
import com.elranex.taichebao.app.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private String phone;

    @Before
    public void setUp() throws Exception {
        Harness.server();
        phone = Harness.loggedInUser("secret12");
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
        assertEquals(UserSession.getTcbNo(), UserSession.getToken());
    }

    @Test
    public void wrongPasswordShowsServerRefusal() throws Exception {
        typePassword("wrong123");
        Harness.waitUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("用户名或密码错误。", ShadowToast.getTextOfLatestToast());
        assertNull(UserSession.getTcbNo());
    }
}
