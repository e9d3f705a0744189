/*
 * Drives the analytics pipeline under Robolectric. Records go into unnumbered files in the app's
 * record folder, are closed into zips and are uploaded to the collector that Harness starts. Each
 * test sets AnalyticsConfig's static fields directly. setUp saves the interval, line limit and
 * secret, and tearDown restores them. written and summaries reduce the current file to short
 * strings for comparison, and uploaderThreads finds the threads running Uploader.run by their
 * stack traces.
 */
package com.elranex.taichebao.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;

import com.elranex.analytics.cache.AnalyticsClient;
import com.elranex.analytics.core.AnalyticsConfig;
import com.elranex.analytics.core.RecordWriter;
import com.elranex.analytics.core.Uploader;
import com.elranex.taichebao.Harness;
import com.elranex.taichebao.R;
import com.elranex.taichebao.app.UserSession;
import com.elranex.taichebao.login.LoginActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer;

/**
 * The app's record writer and uploader (started by the Application, one round a second until the
 * collector answers) against the collector stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private StandInServer server;
    private File folder;
    private int interval;
    private int number;
    private String secret;

    @Before
    public void setUp() throws Exception {
        server = Harness.server();
        // The app may have started before the harness named the collector.
        AnalyticsConfig.baseUrl = System.getProperty("taichebao.collector.url");
        // Loads the certificate file named by the taichebao.collector.cert property into customCrt
        // for the https collector address.
        AnalyticsConfig.customCrt = Files.readAllBytes(Paths.get(System.getProperty("taichebao.collector.cert")));
        interval = AnalyticsConfig.uploadInterval;
        number = AnalyticsConfig.maxLinesPerFile;
        secret = AnalyticsConfig.appSecret;
        // The record folder under the app's files dir. written() reads its dotless files, while
        // finished uploads wait there as .zip files.
        folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "record");
    }

    @After
    public void tearDown() {
        // The collector's answer sets these for the whole run.
        AnalyticsConfig.uploadInterval = interval;
        AnalyticsConfig.maxLinesPerFile = number;
        AnalyticsConfig.appSecret = secret;
        AnalyticsConfig.logEnabled = false;
    }

    @Test
    public void loginScreenRecordsReachCollector() throws Exception {
        // Registers a fresh account so that its phone is known, then clears the session so the
        // login screen starts logged out.
        final String phone = Harness.loggedInUser("secret12");
        UserSession.clear();
        // A file is closed for upload after maxLinesPerFile + 1 lines: here the screen's 7 records.
        AnalyticsConfig.maxLinesPerFile = 6;
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        final LoginActivity activity = controller.get();
        ViewGroup tabs = activity.findViewById(R.id.tablayout);
        // Clicking tab 1 and then tab 0 produces the p_sms_login and p_account_login ENTER records
        // expected below.
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(0).performClick();
        ((EditText) activity.findViewById(R.id.nameEdit)).setText(phone);
        ((EditText) activity.findViewById(R.id.pwdEdit)).setText("secret12");
        activity.findViewById(R.id.login).performClick();
        // Waits for the login to finish the screen and for four complete lines: three page enters
        // and the login event.
        Harness.waitUntil(() -> activity.isFinishing() && written().size() == 4);

        final List<String> written = written();
        assertEquals(Arrays.asList("page p_login ENTER null", "page p_sms_login ENTER null",
                "page p_account_login ENTER null", "event p_account_login e_account_login null"), summaries(written));
        JSONObject first = new JSONObject(written.get(0));
        assertEquals("taichebao-android", first.getString("appid"));
        assertEquals("local", first.getString("appInstallChannel"));

        // Pausing adds three EXIT records that carry the logged-in phone, for 7 lines in all,
        // which closes the file for upload. The wait then also needs a single entry left in the
        // folder.
        controller.pause();
        Harness.waitUntil(() -> server.collectedRecords().containsAll(written) && folder.list().length == 1);

        // Only the EXIT records carry the phone as account, so filtering on it keeps just those,
        // which arrive in the reverse order of the enters.
        List<String> logged = new ArrayList<>();
        for (String line : server.collectedRecords()) {
            if (line.contains(phone)) {
                logged.add(line);
            }
        }
        assertEquals(Arrays.asList("page p_account_login EXIT " + phone, "page p_sms_login EXIT " + phone,
                "page p_login EXIT " + phone), summaries(logged));
    }

    @Test
    public void refusedUploadKeepsZipForNextRound() throws Exception {
        // logEnabled makes the Uploader's log line visible in ShadowLog. A limit of 0 closes a
        // file after its first line, so the single event goes straight into a zip.
        AnalyticsConfig.logEnabled = true;
        AnalyticsConfig.appSecret = "wrong-secret";
        AnalyticsConfig.maxLinesPerFile = 0;
        // nanoTime makes the content unique, so it can be searched for among everything collected
        // so far.
        final String content = "refused-" + System.nanoTime();
        AnalyticsClient.getInstance().recordEvent("p_login", "e_forgetpwd", content);
        Harness.waitUntil(() -> ShadowLog.getLogsForTag("Uploader").stream()
                .anyMatch(log -> log.msg.equals("Upload Failed:bad sign")));

        // The refused zip is kept in the folder, and its content has not been collected.
        final File[] zips = folder.listFiles((dir, name) -> name.endsWith(".zip"));
        assertEquals(1, zips.length);
        assertFalse(server.collectedRecords().toString().contains(content));

        // With the right secret restored, a later round sends the same zip; the zip being deleted
        // marks the success.
        AnalyticsConfig.appSecret = secret;
        Harness.waitUntil(() -> !zips[0].exists());
        assertTrue(server.collectedRecords().toString().contains(content));
    }

    @Test
    public void uploaderRestartedDuringAnUploadGoesOnWithOneThread() throws Exception {
        // a collector that takes the connection and never answers, until it is closed
        ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Keeps each accepted socket so it can be closed later, which ends the upload that is
        // hanging.
        List<Socket> held = new CopyOnWriteArrayList<>();
        new Thread(() -> {
            try {
                while (true) held.add(silent.accept());
            } catch (IOException closed) {
                // the test is done with it
            }
        }).start();
        // Points a new Uploader at the silent socket; setUp sets baseUrl again before every test.
        AnalyticsConfig.baseUrl = "https://127.0.0.1:" + silent.getLocalPort() + "/";
        Uploader uploader = new Uploader(new RecordWriter(RuntimeEnvironment.getApplication()));
        // A one-byte zip gives the uploader a file to send.
        Files.write(new File(folder, "1.zip").toPath(), new byte[]{0});
        // Threads already inside Uploader.run, such as the app's own uploader, are noted so that
        // only this instance's thread is counted.
        final Set<Thread> before = uploaderThreads();
        uploader.start();
        Harness.waitUntil(() -> {
            Set<Thread> mine = uploaderThreads();
            mine.removeAll(before);
            // MultipartUploader on the thread's stack means it is blocked inside the upload to the
            // silent socket.
            return mine.size() == 1 && Arrays.toString(mine.iterator().next().getStackTrace()).contains("MultipartUploader");
        });
        // Stops and restarts while the upload still hangs, then closes the listener and every held
        // socket. The test passes once exactly one new Uploader.run thread remains.
        uploader.stop();
        uploader.start();
        silent.close();
        for (Socket connection : held) connection.close();
        try {
            Harness.waitUntil(() -> {
                Set<Thread> mine = uploaderThreads();
                mine.removeAll(before);
                return mine.size() == 1;
            });
        } finally {
            // Stops the uploader even when the wait times out.
            uploader.stop();
        }
    }

    private static Set<Thread> uploaderThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                // Matches any frame of Uploader.run, so a thread counts whatever it is calling at
                // the moment.
                if (frame.getClassName().equals(Uploader.class.getName()) && frame.getMethodName().equals("run")) {
                    threads.add(thread.getKey());
                }
            }
        }
        return threads;
    }

    /**
     * The complete lines of the file being written.
     */
    private List<String> written() throws Exception {
        StringBuilder text = new StringBuilder();
        // Dotless files are the ones still being written; zips and other dotted names are skipped.
        for (File file : folder.listFiles((dir, name) -> !name.contains("."))) {
            text.append(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        }
        // Cutting after the last newline drops a half-written line. With no newline, lastIndexOf
        // gives -1, the substring is empty and the list is empty.
        String lines = text.substring(0, text.lastIndexOf("\n") + 1);
        return lines.isEmpty() ? new ArrayList<>() : Arrays.asList(lines.split("\n"));
    }

    private static List<String> summaries(List<String> lines) throws Exception {
        List<String> summaries = new ArrayList<>();
        for (String line : lines) {
            JSONObject record = new JSONObject(line);
            // Example: a page enter with no account gives "page p_login ENTER null"; evenCode and
            // content appear only when the record has them.
            summaries.add(record.getString("type") + " " + record.getString("pageCode") + " "
                    + (record.has("evenCode") ? record.getString("evenCode") + " " : "")
                    + (record.has("content") ? record.getString("content") + " " : "")
                    + record.optString("account", "null"));
        }
        return summaries;
    }
}
