/*
 * Tests the whole download path against the local server that ServerTestCase provides. A request
 * built as the settings screen builds it goes through PhoneClient, which returns the address to
 * fetch. DownloadManager.startDownload turns that address into a service start, and the test
 * builds testService from that Intent and runs its command itself. Setup writes a seeded 300 KiB
 * apk for the server to send and clears any earlier copies. The tests then check the saved bytes
 * under Config.saveApkPath, the reports the server records, the installer Intent, toasts,
 * notification 201 and testService's static lists.
 */
package com.example.livewallpaper.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;

import com.example.livewallpaper.Config;
import com.example.livewallpaper.PhoneClient;
import com.example.livewallpaper.ServerTestCase;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest extends ServerTestCase {

    /**
     * The package name sent with each request and the served file's base name, so reports end with
     * p=com.example.weather.
     */
    static final String PACKAGE = "com.example.weather";
    /**
     * 300 * 1024 = 307200 bytes, three times the 102400-byte partial that the resume test writes.
     */
    byte[] apk = new byte[300 * 1024];
    File served;
    File target;

    @Before
    public void serveApk() throws Exception {
        // Runs before Config.saveApkPath is read for target and the partial file below.
        Config.initConfig(app);
        // A fixed seed of 7 gives the same bytes on every run, so a byte-for-byte comparison
        // proves the download is whole.
        new Random(7).nextBytes(apk);
        served = new File(server.dir, PACKAGE + ".apk");
        Files.write(served.toPath(), apk);
        // The finished download carries .apk, while the partial file keeps the bare name; both are
        // deleted so each test starts with neither.
        target = new File(Config.saveApkPath, "天气助手.apk");
        target.delete();
        new File(Config.saveApkPath, "天气助手").delete();
    }

    @After
    public void removeApk() {
        served.delete();
        // Only tests that called servedWhole have this second server to stop.
        if (whole != null) {
            whole.stop(0);
        }
    }

    /** Asks for the download as the settings screen does, and runs the service on that request. */
    testService startDownload() {
        return startDownload("天气助手", Config.saveApkPath);
    }

    testService startDownload(String name, String dir) {
        // The id 201 is also the id notification() reads, and PhoneClient returns the address that
        // startDownloadFrom fetches.
        String url = PhoneClient.doPostStartDownload(app, 201, Config.mChannelId, Config.mUn, "1.0", PACKAGE, 1, null);
        return startDownloadFrom(url, name, dir);
    }

    testService startDownloadFrom(String url, String name, String dir) {
        DownloadManager.startDownload(app, 201, name, PACKAGE, "1.0", url, dir, 1);
        // DownloadManager only asks for a service start, which Robolectric records without
        // running, so the test builds testService from that Intent and calls startCommand to run
        // the download.
        Intent request = shadowOf(app).getNextStartedService();
        return Robolectric.buildService(testService.class, request).create().startCommand(0, 1).get();
    }

    HttpServer whole;

    /** A server that sends the whole apk with 200 whatever Range asks, chunked (with no length) or not. */
    String servedWhole(boolean chunked) throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the URL.
        whole = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        whole.createContext("/", exchange -> {
            // For this server a length of 0 means chunked encoding with no Content-Length, and a
            // positive length such as 307200 is sent as Content-Length.
            exchange.sendResponseHeaders(200, chunked ? 0 : apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        whole.start();
        // The "/" context answers every path, so the file name in the URL is not checked.
        return "http://127.0.0.1:" + whole.getAddress().getPort() + "/weather.apk";
    }

    Notification notification() {
        // Returns null until the service posts something under id 201.
        return shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getNotification(201);
    }

    @Test
    public void downloadsThroughTheRedirectInstallsReportsAndReportsTheInstall() throws Exception {
        testService service = startDownload();
        // The download finishes asynchronously, so the test waits for the renamed .apk before
        // comparing bytes.
        waitUntil(() -> target.exists());
        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
        String report = server.waitFor("finishdown", 5000);
        // The finishdown report ends with the version, package, id and retype that were given in
        // the request.
        assertTrue(report, report.endsWith("&version=1.0&p=com.example.weather&id=201&retype=1"));
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.fromFile(target), installer.getData());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("下载完成，点击安装", notification().extras.getString(Notification.EXTRA_TEXT));
        // Waits until the download has left the in-progress list before installing.
        waitUntil(() -> testService.mDownloadingInfoList.isEmpty());

        // Installing the package leads to an install report and an empty mDownloadInfoList, and
        // ends with the process killed.
        install(PACKAGE);
        assertTrue(server.waitFor("install", 5000).endsWith("&p=com.example.weather&id=201&retype=1"));
        assertTrue(testService.mDownloadInfoList.isEmpty());
        waitUntil(() -> ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void aPartialFileIsResumedAndEndsWhole() throws Exception {
        File partial = new File(Config.saveApkPath, "天气助手");
        partial.getParentFile().mkdirs();
        // The resumed download starts from these first 102400 bytes and must still end equal to
        // all 307200.
        Files.write(partial.toPath(), Arrays.copyOf(apk, 100 * 1024));
        startDownload();
        waitUntil(() -> target.exists());
        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));

        // a server that ignores Range sends the whole file again: it replaces the part
        target.delete();
        Files.write(partial.toPath(), Arrays.copyOf(apk, 100 * 1024));
        // This server answers 200 with Content-Length 307200 even when Range asks for the rest.
        startDownloadFrom(servedWhole(false), "天气助手", Config.saveApkPath);
        waitUntil(() -> target.exists());
        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void aFileSentWithoutALengthEndsWholeAtTheEndOfTheStream() throws Exception {
        // With no length to compare against, only the end of the stream can end the download.
        startDownloadFrom(servedWhole(true), "天气助手", Config.saveApkPath);
        waitUntil(() -> target.exists());
        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void aFailedWriteEndsTheDownloadWithOneStorageError() throws Exception {
        // every write to /dev/full fails for want of space
        startDownload("full", "/dev/");
        waitUntil(() -> notification() != null
                && "存储空间不足".equals(notification().extras.getString(Notification.EXTRA_TEXT)));
        // Gives any second file request time to arrive before the count is taken.
        Thread.sleep(300);
        // Exactly one "files/" request shows that the failed write does not lead to a retry.
        assertEquals(1, server.requests().stream().filter(request -> request.startsWith("files/")).count());
    }

    @Test
    public void anApkAlreadyThereIsInstalledAtOnce() throws Exception {
        target.getParentFile().mkdirs();
        Files.write(target.toPath(), apk);
        startDownload();
        // Read at once without waiting, so an existing apk opens the installer before
        // startDownload returns.
        assertEquals(Uri.fromFile(target), shadowOf(app).getNextStartedActivity().getData());
        // No startdown report within 300 ms means no download was begun.
        assertEquals(null, server.waitFor("startdown", 300));
    }

    @Test
    public void theSameAddressTwiceOnlyShowsAToast() throws Exception {
        // The stand-in records each request under its own lock: holding it keeps the first
        // download waiting on its first request.
        synchronized (server) {
            startDownload();
            waitUntil(() -> testService.mDownloadingInfoList.size() == 1);
            // A second request for the same address while the first waits only toasts and adds no
            // second entry.
            startDownload();
            assertEquals("当前应用已在下载中，请耐心等待...", ShadowToast.getTextOfLatestToast());
            assertEquals(1, testService.mDownloadingInfoList.size());
        }
        // Leaving the lock lets the first download go on to finish and fill target.
        waitUntil(() -> testService.mDownloadingInfoList.isEmpty());
        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void withoutANetworkItOnlyAsksToTryAgain() {
        connect(false);
        // With no network the request ends in a toast and nothing is queued.
        startDownload();
        assertEquals("网络不可用，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(testService.mDownloadInfoList.isEmpty());
    }

    @Test
    public void theNotificationFollowsProgressAndErrors() {
        // The id 7 becomes the notification id read below.
        DownloadInfo info = new DownloadInfo(7, "壁纸7", "http://127.0.0.1/x", "com.example.wallpaper7", "1.0",
                Config.saveApkPath, 0);
        testService service = Robolectric.buildService(testService.class).create().get();
        // The listener is driven directly, with no server, to check each notification state.
        NotifyDownloadListener listener = new NotifyDownloadListener(service, info, null, null, null, null);
        NotificationManager manager = app.getSystemService(NotificationManager.class);

        listener.onDownStart(0);
        assertTrue(testService.mDownloadingInfoList.contains(info));
        assertEquals("开始下载", shadowOf(manager).getNotification(7).extras.getString(Notification.EXTRA_TEXT));
        listener.onProgress(40, null);
        Notification progress = shadowOf(manager).getNotification(7);
        assertEquals("40%", progress.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(40, progress.extras.getInt(Notification.EXTRA_PROGRESS));
        // While progress runs the notification carries the ongoing flag.
        assertTrue((progress.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        listener.onError(DownloadListener.ERROR_TYPE_STORAGE_SPACE_NO_ENOUGH, 40);
        assertEquals("存储空间不足", shadowOf(manager).getNotification(7).extras.getString(Notification.EXTRA_TEXT));
        // An error takes the download off the in-progress list, and the later onCancel removes its
        // notification.
        assertFalse(testService.mDownloadingInfoList.contains(info));
        listener.onCancel();
        assertEquals(null, shadowOf(manager).getNotification(7));
    }
}
