/*
 * Tests for the About screen and the My Info screen of a logged-in user, run against the Harness
 * server. The About test reads the version and the service QQ numbers the server supplies, then
 * runs a manual update check twice. The first check is against the same version and ends in a
 * toast. The second runs after the server's version setting is raised, shows an offer dialog, and
 * confirming it opens the download link. The My Info test checks the masked account and the two
 * entries that lead to the password-change and account-deletion screens.
 */
package com.elranex.taichebao.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elranex.taichebao.Harness;
import com.elranex.taichebao.R;
import com.elranex.taichebao.login.DeleteUserActivity;
import com.elranex.taichebao.settings.ModifyPwdActivity;
import com.elranex.taichebao.settings.TcbAboutActivity;
import com.elranex.taichebao.settings.TcbMyMessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutAndMyInfoTest {

    private String phone;

    @Before
    public void setUp() throws Exception {
        Harness.server();
        phone = Harness.loggedInUser("secret12");
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void aboutShowsVersionAndQqNumbersAndChecksForUpdateByHand() throws Exception {
        TcbAboutActivity about = Robolectric.buildActivity(TcbAboutActivity.class).setup().get();
        assertEquals("1.0.0", text(about.findViewById(R.id.version)));
        ViewGroup qq = about.findViewById(R.id.serviceQQGroup);
        // The QQ numbers arrive from the server after the screen opens; once loaded, the numbers
        // sit at children 1 and 2 of the group.
        Harness.waitUntil(() -> qq.getChildCount() == 3);
        assertEquals("800012345", text((TextView) qq.getChildAt(1)));
        assertEquals("800067890", text((TextView) qq.getChildAt(2)));

        about.findViewById(R.id.checkUpdate).performClick();
        // A progress dialog stays open while the check is running and closes when the reply comes
        // back.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        Harness.waitUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());

        // Raising the server's version name makes the next check find a newer version; it is reset
        // in finally so other tests see "1.0.0".
        Harness.server().setSetting("app.versionName", "1.0.10");
        try {
            about.findViewById(R.id.checkUpdate).performClick();
            // Waits until the latest dialog is the offer dialog, which has a title view.
            Harness.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title) != null);
        } finally {
            Harness.server().setSetting("app.versionName", "1.0.0");
        }
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 1.0.10", text(offer.findViewById(R.id.dialog_title)));
        offer.findViewById(R.id.dialog_btn_confirm).performClick();
        assertFalse(offer.isShowing());
        Intent download = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // Confirming opens the server's download address in a VIEW intent.
        assertEquals("http://127.0.0.1:8080/download/taichebao-1.0.0.apk", download.getDataString());
    }

    @Test
    public void myInfoShowsMaskedAccountAndOpensPasswordChangeAndDeletion() throws Exception {
        TcbMyMessageActivity info = Robolectric.buildActivity(TcbMyMessageActivity.class).setup().get();
        // The masked form keeps the first three digits, puts four stars in place of digits 3 to 6,
        // and keeps the rest from index 7.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(info.findViewById(R.id.my_account)));

        info.findViewById(R.id.reset_password_layout).performClick();
        assertEquals(ModifyPwdActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        info.findViewById(R.id.deleteUser).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("注销账号", text(confirm.findViewById(R.id.dialog_title)));
        // Deletion asks first; confirming closes the dialog and opens the deletion screen.
        confirm.findViewById(R.id.dialog_btn_confirm).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(DeleteUserActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }
}
