/*
 * Robolectric tests of the update download dialog against a local mock server that serves a
 * 10000-byte package from the offset in the RANGE header. They cover a fresh download ending in an
 * install intent, an already finished file, resuming a partial file, and servers that ignore the
 * range or return an error. They also cover dropped connections with retry, cancelling,
 * connectivity broadcasts and the two warning dialogs. setUp repoints the static Configure update
 * info at the server for each test. Tests that finish a download delete the file before the next
 * case, since an existing file skips the request.
 */
package com.dalrerio.mixsdk.sdk.plugin.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.TextView;

import com.dalrerio.mixsdk.sdk.Wait;
import com.dalrerio.mixsdk.sdk.plugin.update.config.Configure;
import com.dalrerio.mixsdk.sdk.plugin.update.net.DownloadHelper;
import com.dalrerio.mixsdk.sdk.plugin.update.views.BaseDialog;
import com.dalrerio.mixsdk.sdk.plugin.update.views.CancelUpdateDialog;
import com.dalrerio.mixsdk.sdk.plugin.update.views.DownloadDialog;
import com.dalrerio.mixsdk.sdk.plugin.update.views.FlowTitleDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class DownloadDialogTest {

    private final MockWebServer server = new MockWebServer();
    // held here: java.util.logging keeps loggers weakly, and a collected one would drop the handler
    private final Logger okHttpLogger = Logger.getLogger("EagleOkHttp");
    /**
     * Filled with i*31 truncated to a byte, which repeats only every 256 bytes. A copy written
     * from the wrong offset therefore fails assertArrayEquals unless the shift is a multiple of
     * 256.
     */
    private final byte[] apk = new byte[10000];
    /**
     * Volatile because the server's dispatcher reads these on its own thread while the test thread
     * sets them.
     */
    private volatile SocketPolicy nextPolicy;
    private volatile MockResponse nextResponse;
    private Activity activity;
    private File apkFile;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31);
        }
        // serves the package from the RANGE start; nextPolicy and nextResponse apply to the next request only
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A queued response is returned once as is, with no range handling. This is how
                // tests imitate servers that ignore RANGE or fail.
                MockResponse next = nextResponse;
                if (next != null) {
                    nextResponse = null;
                    return next;
                }
                // All digits in the header are joined, so bytes=3999- gives 3999; this only fits
                // open-ended ranges. A request without RANGE would throw NullPointerException
                // here, so every download request, even from byte 0, is expected to carry the
                // header.
                int from = Integer.parseInt(request.getHeader("RANGE").replaceAll("\\D", ""));
                // Example: from 3999 the reply is a 206 carrying the last 6001 bytes; from 0 it is
                // a 200 with all 10000.
                MockResponse response = new MockResponse().setResponseCode(from > 0 ? 206 : 200)
                        .setHeader("Content-Type", "application/vnd.android.package-archive")
                        .setBody(new Buffer().write(apk, from, apk.length - from));
                // The policy is cleared after one response, so a retry gets a normal reply.
                if (nextPolicy != null) {
                    response.setSocketPolicy(nextPolicy);
                    nextPolicy = null;
                }
                return response;
            }
        });
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // isShowFlowWarm is reset because warmTipsContinueTheDownload sets it to true and
        // Configure is static.
        Configure.updateInfo = new JSONObject().put("packageUrl", server.url("/pkg/game.apk")).put("md5", "abc");
        Configure.isShowFlowWarm = false;
        // The finished package is expected at <md5>.apk in the app files directory, and a partial
        // one at the same name plus .downloading.
        apkFile = new File(activity.getFilesDir(), "abc.apk");
    }

    @After
    public void tearDown() throws Exception {
        // Dismisses every dialog shown in the test so that none stays open into the next test.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        server.shutdown();
    }

    /**
     * The shown instance is taken from ShadowDialog rather than from the call.
     */
    private BaseDialog open() {
        DownloadDialog.actionDialog(activity, false);
        return (BaseDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(BaseDialog dialog, String name) {
        return ((TextView) dialog.findViewByName(name)).getText().toString();
    }

    /**
     * Waits for the 100% completion text on the main looper, then checks that the saved file
     * matches the served bytes exactly.
     */
    private void waitForDownloaded(BaseDialog dialog) throws Exception {
        Wait.until(() -> "下载完成...100%".equals(text(dialog, "text_downloading")));
        assertArrayEquals(apk, Files.readAllBytes(apkFile.toPath()));
    }

    /**
     * Sets the active network that ConnectivityManager reports, sends the connectivity broadcast
     * and idles the main looper so receivers have run before returning. Null means no network.
     */
    private void network(NetworkInfo info) {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(activity.getMainLooper()).idle();
    }

    @Test
    public void downloadsLogsAndInstalls() throws Exception {
        // Collects the OkHttp logger's messages so the test can check that exactly one request
        // line and one response line were logged.
        final List<String> logs = new ArrayList<>();
        okHttpLogger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                logs.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        BaseDialog dialog = open();
        waitForDownloaded(dialog);
        // After completion, the cancel button shows the install string resource.
        assertEquals(activity.getString(activity.getResources().getIdentifier("update_install", "string", activity.getPackageName())),
                text(dialog, "update_cancel"));
        // Progress is also logged with two decimals under the SDK tag.
        assertTrue(ShadowLog.getLogsForTag("EagleSDK").stream().anyMatch(log -> "下载中...100.00%".equals(log.msg)));
        assertEquals(2, logs.size());
        assertEquals("--> GET " + server.url("/pkg/game.apk"), logs.get(0));
        assertTrue(logs.get(1).startsWith("<-- 200"));

        // The same button now starts ACTION_VIEW on the saved file's file URI.
        dialog.findViewByName("update_cancel").performClick();
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apkFile), install.getData());
    }

    @Test
    public void existingFileResumeAndRetry() throws Exception {
        // a file already there completes without a request
        Files.write(apkFile.toPath(), apk);
        waitForDownloaded(open());
        // An existing finished file means no request reaches the server.
        assertEquals(0, server.getRequestCount());
        apkFile.delete();

        // a partial file resumes from its length less one
        try (FileOutputStream out = new FileOutputStream(new File(activity.getFilesDir(), "abc.apk.downloading"))) {
            out.write(apk, 0, 4000);
        }
        waitForDownloaded(open());
        // 4000 bytes on disk give bytes=3999-, served as a 206 of 6001 bytes.
        assertEquals("bytes=3999-", server.takeRequest().getHeader("RANGE"));
        apkFile.delete();

        // a server that ignores the range sends the whole package, written from the start
        try (FileOutputStream out = new FileOutputStream(new File(activity.getFilesDir(), "abc.apk.downloading"))) {
            out.write(apk, 0, 4000);
        }
        // With no code set, MockResponse defaults to 200 with the whole package. The dialog must
        // drop the 4000 partial bytes to end with an exact copy.
        nextResponse = new MockResponse().setBody(new Buffer().write(apk));
        waitForDownloaded(open());
        apkFile.delete();

        // an error status fails, and its body is not saved as the package
        nextResponse = new MockResponse().setResponseCode(404).setBody("not found");
        BaseDialog missing = open();
        Wait.until(() -> "下载失败".equals(text(missing, "text_downloading")));
        // The 404 body must leave no finished package behind.
        assertFalse(apkFile.exists());
        missing.dismiss();

        // a dropped connection fails, and a click retries
        nextPolicy = SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY;
        BaseDialog dialog = open();
        Wait.until(() -> "下载失败".equals(text(dialog, "text_downloading")));
        // After a failure the cancel button becomes a retry prompt.
        assertEquals("点击重试", text(dialog, "update_cancel"));
        dialog.findViewByName("update_cancel").performClick();
        // The retry succeeds because nextPolicy was cleared after its single use.
        waitForDownloaded(dialog);
    }

    @Test
    public void cancelStopsTheCallAndAsks() throws Exception {
        // NO_RESPONSE keeps the request hanging, so the cancel hits a call still in progress.
        nextPolicy = SocketPolicy.NO_RESPONSE;
        BaseDialog dialog = open();
        // takeRequest blocks until the request arrives, so the click cannot happen before the call
        // has started.
        server.takeRequest();
        dialog.findViewByName("update_cancel").performClick();
        assertFalse(dialog.isShowing());
        // Cancelling closes the download dialog and opens the confirmation dialog. The
        // dispatcher's running count then drops to zero, so the hanging call was cancelled.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CancelUpdateDialog);
        Wait.until(() -> DownloadHelper.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
    }

    @Test
    public void networkChangesReachTheOpenDialog() throws Exception {
        nextPolicy = SocketPolicy.NO_RESPONSE;
        BaseDialog dialog = open();
        server.takeRequest();

        // With no active network, the open dialog shows the network error text.
        network(null);
        assertEquals("网络异常，请检查网络", text(dialog, "text_downloading"));

        // Switching to Wi-Fi lets the download finish, which takes a new request because the first
        // one never got an answer.
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        waitForDownloaded(dialog);
        apkFile.delete();

        nextPolicy = SocketPolicy.NO_RESPONSE;
        BaseDialog second = open();
        server.takeRequest();
        // With isShowFlowWarm false, a mobile network closes the download dialog and shows the
        // mobile data warning.
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertFalse(second.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof FlowTitleDialog);
    }

    @Test
    public void warmTipsContinueTheDownload() throws Exception {
        // The positive button sets isShowFlowWarm, closes the warning and opens a download dialog
        // that runs to completion.
        FlowTitleDialog.actionDialog(activity);
        BaseDialog flow = (BaseDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前为移动网络，继续下载将消耗流量", text(flow, "tv_warm_tips"));
        assertEquals("取消更新", text(flow, "btn_update_negative"));
        flow.findViewByName("btn_update_positive").performClick();
        assertTrue(Configure.isShowFlowWarm);
        assertFalse(flow.isShowing());
        waitForDownloaded((BaseDialog) ShadowDialog.getLatestDialog());
        apkFile.delete();

        // The cancel confirmation's positive button also leads to a download dialog that
        // completes.
        CancelUpdateDialog.actionDialog(activity);
        BaseDialog cancel = (BaseDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要取消更新吗？", text(cancel, "tv_warm_tips"));
        cancel.findViewByName("btn_update_positive").performClick();
        waitForDownloaded((BaseDialog) ShadowDialog.getLatestDialog());
    }
}
