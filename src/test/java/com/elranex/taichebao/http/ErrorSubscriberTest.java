/*
 * Robolectric tests that send a vehicle-list request through ErrorSubscriber to the test server
 * started by Harness.server(), and check how errors reach the user. One test makes the saved token
 * stale, so the error must clear the session and open the login screen. The other points the API
 * at an unknown path, so the error must show a toast with the HTTP code. The reply arrives on
 * another thread, so each test polls with Harness.waitUntil before it asserts.
 */
package com.elranex.taichebao.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.elranex.taichebao.Harness;
import com.elranex.taichebao.app.UserSession;
import com.elranex.taichebao.http.errorinterceptor.ErrorSubscriber;
import com.elranex.taichebao.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class ErrorSubscriberTest {

    @Before
    public void setUp() throws Exception {
        Harness.server();
    }

    /**
     * Subscribes on the io scheduler and observes on the main thread; onNext is empty because only
     * ErrorSubscriber's error handling is under test.
     */
    private void listVehicles() {
        ApiClient.getApiService(false).getVehicleList(UserSession.getTcbNo())
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new ErrorSubscriber() {
                    @Override
                    public void onNext(Object response) {
                    }
                });
    }

    @Test
    public void unknownTokenLogsOutToLoginScreen() throws Exception {
        Harness.loggedInUser("secret12");
        // Ends the session on the server first, so the token still saved in UserSession is refused
        // by the next request.
        ApiClient.getApiService(false).logout(UserSession.getTcbNo()).toBlocking().first();

        listVehicles();
        Harness.waitUntil(() -> UserSession.getTcbNo() == null);

        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void httpErrorShowsNetworkErrorWithItsCode() throws Exception {
        String base = System.getProperty("taichebao.api.LOCAL");
        // Appending "missing/" to the base URL sends the request to a path the server does not
        // serve, which the expected toast shows as 404.
        System.setProperty("taichebao.api.LOCAL", base + "missing/");
        try {
            listVehicles();
            Harness.waitUntil(() -> ShadowToast.getLatestToast() != null);
        } finally {
            // Restored in finally so later tests get the real base URL even when the wait fails.
            System.setProperty("taichebao.api.LOCAL", base);
        }
        assertEquals("网络错误 404", ShadowToast.getTextOfLatestToast());
    }
}
