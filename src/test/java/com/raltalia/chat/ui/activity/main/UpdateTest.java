/*
 * Covers the in-app update flow. MainActivity fetches an upgrade record and shows a dialog when
 * the offered version is newer than the installed one. Confirming starts a download through
 * DownloadManager, and a successful completion broadcast starts an install view for the package.
 * The @Before step grants storage permission and points Robolectric's external storage at
 * target/storage. backend() serves a given record on the upgrade path and code 0 everywhere else,
 * and upgradeDialog() finds the update dialog by its button. The tests read activity.downloadId
 * and replace activity.downloadManager to match broadcasts and fake progress.
 */
package com.raltalia.chat.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.raltalia.chat.AppConfig;
import com.raltalia.chat.R;
import com.raltalia.chat.ScreenTest;
import com.raltalia.chat.bean.UpdateBean;

import java.nio.file.Path;
import java.nio.file.Paths;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** With real text measuring, to see the whole description. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateTest extends ScreenTest {

    @Before
    public void storagePermissionAndFolders() {
        // Granted in @Before, so the permission is in place before any activity starts in the
        // test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As on a device, the public Download folder lies in the external storage root.
        Path storage = Paths.get("target", "storage").toAbsolutePath();
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
    }

    private static Dialog upgradeDialog() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // The latest dialog may be a different one or already dismissed. Only a showing dialog
        // that contains btn_upgrade counts; anything else gives null.
        return latest != null && latest.isShowing() && latest.findViewById(R.id.btn_upgrade) != null ? latest : null;
    }

    /** A backend answering upgrade/upgrade with the given record (code 0 without one). */
    private static MockWebServer backend(final String update) throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // When update is null, every path answers code 0, including upgrade/upgrade, so no
                // dialog opens by itself.
                boolean upgrade = request.getPath().contains("upgrade/upgrade") && update != null;
                // The record is inserted raw as the data value, so update must already be valid
                // JSON.
                return new MockResponse().setBody(upgrade ? "{\"code\":1,\"data\":" + update + "}" : "{\"code\":0,\"msg\":\"\"}");
            }
        });
        server.start();
        AppConfig.BASE_URL = server.url("/").toString();
        return server;
    }

    private static Intent downloadComplete(MainActivity activity) {
        // The extra carries the id the activity stored, so the broadcast names the activity's own
        // download.
        return new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, activity.downloadId);
    }

    private static void assertInstallOffered(MainActivity activity) {
        Intent install = nextStartedActivity(activity);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.raltalia.chat.camera_photos.fileprovider", install.getData().getAuthority());
    }

    @Test
    public void newerUpdateDownloadsAndOffersTheInstall() throws Exception {
        MainActivity activity = start(MainActivity.class);
        waitUntil(() -> upgradeDialog() != null);
        Dialog dialog = upgradeDialog();
        TextView description = dialog.findViewById(R.id.content_upgrade);
        assertEquals("1.修复已知问题\n2.优化聊天记录页面", description.getText().toString());
        // Native graphics gives real line measurement. The text must take two lines, and the
        // layout height must fit inside the view so no line is clipped.
        assertEquals(2, description.getLineCount());
        assertTrue(description.getLayout().getHeight() <= description.getHeight());
        assertTrue(dialog.findViewById(R.id.cancel_upgrade).isShown());
        dialog.findViewById(R.id.btn_upgrade).performClick();
        waitUntil(() -> !dialog.isShowing());
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(downloads).getRequest(activity.downloadId);
        assertEquals(Uri.parse(backend.url() + "download/app.apk"), shadowOf(request).getUri());
        // A failed download offers no install.
        Intent earlier = shadowOf(activity).peekNextStartedActivity();
        shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
        activity.sendBroadcast(downloadComplete(activity));
        waitUntil(() -> true);
        assertSame(earlier, shadowOf(activity).peekNextStartedActivity());
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        activity.sendBroadcast(downloadComplete(activity));
        waitUntil(() -> true);
        assertInstallOffered(activity);
    }

    @Test
    public void forcedUpdateHidesCloseAndShowsProgress() throws Exception {
        MockWebServer server = backend("{\"android_version_number\":\"1.2\",\"android_force\":\"1\","
                + "\"android_describe\":\"必须更新\",\"android_down\":\"http://localhost/app.apk\"}");
        try {
            MainActivity activity = start(MainActivity.class);
            waitUntil(() -> upgradeDialog() != null);
            Dialog dialog = upgradeDialog();
            assertFalse(dialog.findViewById(R.id.cancel_upgrade).isShown());
            // A forced update must not be cancelable, so neither back nor an outside touch can
            // close it.
            assertFalse(shadowOf(dialog).isCancelable());
            dialog.findViewById(R.id.btn_upgrade).performClick();
            waitUntil(() -> dialog.findViewById(R.id.downloadprogess).isShown());
            assertFalse(dialog.findViewById(R.id.btn_upgrade).isShown());
            // Robolectric's download cursor reads sizes only as longs; this one has a quarter done.
            int[] status = {DownloadManager.STATUS_RUNNING};
            // The replacement manager answers every query with one row: 50 of 200 bytes and the
            // status read from status[0]. Because it reads status[0], the test can switch the
            // status later.
            activity.downloadManager = new DownloadManager(activity) {
                @Override
                public Cursor query(Query query) {
                    MatrixCursor cursor = new MatrixCursor(new String[]{COLUMN_BYTES_DOWNLOADED_SO_FAR, COLUMN_TOTAL_SIZE_BYTES, COLUMN_STATUS});
                    cursor.addRow(new Object[]{50, 200, status[0]});
                    return cursor;
                }
            };
            // Advances the main looper's clock by 200 ms so delayed progress work posted there
            // runs with the fake cursor. 50 / 200 = 0.25, so the label shows 25%.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            assertEquals("下载进度  25%", ((TextView) dialog.findViewById(R.id.textprogress)).getText().toString());
            // The status is switched before the broadcast, so the fake cursor already reports
            // success when the broadcast is handled.
            status[0] = DownloadManager.STATUS_SUCCESSFUL;
            activity.sendBroadcast(downloadComplete(activity));
            waitUntil(() -> dialog.findViewById(R.id.btn_upgrade).isShown());
            assertFalse(dialog.findViewById(R.id.downloadprogess).isShown());
            assertInstallOffered(activity);
            // The button now reads 立即安装 and offers the install again.
            assertEquals("立即安装", ((TextView) dialog.findViewById(R.id.btn_upgrade)).getText().toString());
            dialog.findViewById(R.id.btn_upgrade).performClick();
            assertInstallOffered(activity);
        } finally {
            server.shutdown();
        }
    }

    /** Versions are compared part by part, a missing third part as 0; 1.1 is installed. */
    @Test
    public void onlyANewerVersionShowsTheDialog() throws Exception {
        MockWebServer server = backend(null);
        try {
            MainActivity activity = start(MainActivity.class);
            // Waiting for the first request gives the startup check time to get its code-0 answer,
            // which opens no dialog. Any dialog seen later therefore comes only from offers.
            waitUntil(() -> server.getRequestCount() > 0);
            assertTrue(offers(activity, "1.2"));
            assertFalse(offers(activity, "1.1"));
            assertFalse(offers(activity, "1.0"));
            assertFalse(offers(activity, "0.1.1"));
            assertFalse(offers(activity, "1.1.0"));
            assertTrue(offers(activity, "1.1.1"));
            // 1.10 shows that each part is compared as a number: the second part 10 beats 1,
            // although as a decimal 1.10 equals 1.1.
            assertTrue(offers(activity, "1.10"));
        } finally {
            server.shutdown();
        }
    }

    private static boolean offers(MainActivity activity, String version) {
        // A dialog left over from the previous call is dismissed first, so it cannot be counted
        // again.
        if (upgradeDialog() != null) {
            upgradeDialog().dismiss();
        }
        // Only android_version_number is set, so every other field of the record stays unset.
        activity.showUpdate(new Gson().fromJson("{\"android_version_number\":\"" + version + "\"}", UpdateBean.DataBean.class));
        return upgradeDialog() != null;
    }
}
