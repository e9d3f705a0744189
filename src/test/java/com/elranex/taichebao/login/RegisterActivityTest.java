/*
 * Tests for the registration screen: the agreement checkbox must be ticked before registering, the
 * agreement link opens a page shipped in the app's assets, and a hidden gesture on the logo
 * switches the API environment. The environment is set through a static APPConfig call, so setUp
 * and tearDown both reset it to LOCAL. This stops the switch test, which leaves it on EMULATOR,
 * from affecting other tests. Server effects are checked through the shared requestCode helper and
 * UserSession.
 */
package com.elranex.taichebao.login;

import static com.elranex.taichebao.Harness.type;
import static com.elranex.taichebao.login.LoginActivityTest.requestCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.elranex.taichebao.Harness;
import com.elranex.taichebao.R;
import com.elranex.taichebao.app.APPConfig;
import com.elranex.taichebao.app.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Before
    public void setUp() throws Exception {
        Harness.server();
        UserSession.clear();
        APPConfig.setEnvironment(APPConfig.EnvironmentType.LOCAL);
    }

    @After
    public void tearDown() {
        APPConfig.setEnvironment(APPConfig.EnvironmentType.LOCAL);
    }

    @Test
    public void registerNeedsTheAgreementThenLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Registration is opened from the login screen's link, and its intent is kept so the
        // result can be handed back to the login screen at the end.
        login.findViewById(R.id.register).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();

        // The number from Harness.newPhone is used as the account being registered.
        String phone = Harness.newPhone();
        type(register, R.id.checkNumberEdit, requestCode(register, phone, "REGISTER"));
        type(register, R.id.pwdEdit, "secret12");
        // Counts dialogs now so the refused click can be shown to open none.
        int dialogs = ShadowDialog.getShownDialogs().size();
        register.findViewById(R.id.register).performClick();
        assertEquals("请先阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        ((CheckBox) register.findViewById(R.id.agreementCheckbox)).setChecked(true);
        register.findViewById(R.id.register).performClick();
        Harness.waitUntil(() -> register.isFinishing());
        // Registration reports RESULT_OK to the screen that started it and then opens the main
        // screen.
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertEquals(phone, UserSession.getAccount());

        // Handing RESULT_OK back to the login screen makes it finish as well.
        shadowOf(login).receiveResult(intent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void agreementLinkShowsTheShippedPage() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.agreementClick).performClick();
        PravicyActivity page = Robolectric.buildActivity(PravicyActivity.class,
                shadowOf(register).getNextStartedActivity()).setup().get();

        assertEquals("用户协议", ((TextView) page.findViewById(R.id.toolbar_center_tv)).getText().toString());
        // The page must load from the APK's assets; the asset is then opened by stripping the URL
        // prefix.
        String url = shadowOf(page.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/"));
        try (InputStream in = page.getAssets().open(url.substring("file:///android_asset/".length()))) {
            // The "\A" delimiter makes Scanner return the whole stream as one token, so the full
            // page is searched for the heading.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<h1>台车宝用户协议</h1>"));
        }
    }

    @Test
    public void hiddenEnvironmentSwitchChangesTheServerAddress() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        View logo = register.findViewById(R.id.image_sigup);
        // Five clicks followed by a long click open nothing; the dialog appears only after a sixth
        // click.
        for (int i = 0; i < 5; i++) {
            logo.performClick();
        }
        logo.performLongClick();
        assertNull(ShadowDialog.getLatestDialog());

        logo.performClick();
        logo.performLongClick();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_view_dialog);
        APPConfig.EnvironmentType[] environments = APPConfig.EnvironmentType.values();
        // The dialog lists one row per environment, in enum order, so row N holds the value with
        // ordinal N.
        assertEquals(environments.length, list.getAdapter().getCount());
        int emulator = APPConfig.EnvironmentType.EMULATOR.ordinal();
        assertEquals(APPConfig.EnvironmentType.EMULATOR, list.getAdapter().getItem(emulator));

        list.performItemClick(null, emulator, emulator);
        // The expected address is the system property when set, or the default given here.
        assertEquals(System.getProperty("taichebao.api.EMULATOR", "http://10.0.2.2:8080/"), APPConfig.getApiBaseUrl());
        assertEquals("环境已切换为 : EMULATOR", ShadowToast.getTextOfLatestToast());
        // Picking an environment also closes the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
