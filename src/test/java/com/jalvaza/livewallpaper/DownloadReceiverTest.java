/*
 * Drives DownloadReceiver.send directly with Bundles built as the download code sends them: a key,
 * a file name, the current and total lengths and an error text. Result codes 1999 to 2002 are seen
 * to start, update, finish and fail a download. Each one is checked on the notification whose id
 * is the key's hashCode. Further tests cover installApkFile for good, broken and null files, and
 * exec's joined process output.
 */
package com.jalvaza.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloadReceiverTest {

    Application app = RuntimeEnvironment.getApplication();
    ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
    DownloadReceiver receiver = new DownloadReceiver(app, null);

    /**
     * Every Bundle carries the error text 超时, which only the failure code 2002 shows.
     */
    void send(int code, String key, String fileName, long done, long total) {
        Bundle data = new Bundle();
        data.putString("download_key", key);
        data.putString("download_file_name", fileName);
        data.putLong("cur_download_length", done);
        data.putLong("download_file_length", total);
        data.putString("download_exception_desc", "超时");
        receiver.send(code, data);
    }

    Notification notification(String key) {
        // The receiver files each download's notification under its key's hashCode, so one key
        // keeps one notification.
        return notifications.getNotification(key.hashCode());
    }

    static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void eachDownloadKeyGetsOneNotificationThatFollowsItsResults() {
        // A progress result for a key that was never started posts nothing.
        send(2000, "a", "a.apk", 1, 2);
        assertNull(notification("a"));

        send(1999, "a", "a.apk", 0, 0);
        send(1999, "b", "b.apk", 0, 0);
        assertEquals(2, notifications.size());
        Notification a = notification("a");
        assertEquals(com.mywalls.livewallpaper.R.drawable.ic_launcher, a.icon);
        assertEquals("a.apk", a.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("正在下载-0%", text(a));
        assertTrue((a.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // 512 of 2048 is 25%, giving 正在下载-25%, while b keeps its 0%.
        send(2000, "a", "a.apk", 512, 2048);
        assertEquals("正在下载-25%", text(notification("a")));
        assertEquals("正在下载-0%", text(notification("b")));

        send(2001, "a", "a.apk", 0, 0);
        assertEquals("下载完成", text(notification("a")));
        assertNotNull(notification("a").contentIntent);

        send(2002, "b", "b.apk", 0, 0);
        Notification failed = notification("b");
        assertEquals("下载失败 : 超时", text(failed));
        // A failure leaves only FLAG_AUTO_CANCEL, so the ongoing flag set at the start is cleared.
        assertEquals(Notification.FLAG_AUTO_CANCEL, failed.flags);
    }

    @Test
    public void aFinishedFileThatIsThereGoesToTheInstallerOrIsDeletedWhenBroken() throws Exception {
        // The folder under external storage where the receiver looks for the finished file by its
        // name.
        File file = new File(Environment.getExternalStorageDirectory() + "/jalvaza_download/livewallpaper_download/c.apk");
        file.getParentFile().mkdirs();
        // the package that this build makes is a whole archive
        Files.copy(new File("target/resources.ap_").toPath(), file.toPath());
        send(1999, "c", "c.apk", 0, 0);
        // When the finished file is there and parses, the notification is removed and the
        // installer opens on the file.
        send(2001, "c", "c.apk", 0, 0);
        assertNull(notification("c"));
        assertEquals(Uri.fromFile(file), shadowOf(app).getNextStartedActivity().getData());

        // A one-byte file fails the archive check, so it is deleted and a toast suggests
        // downloading again.
        Files.write(file.toPath(), new byte[] {1});
        DownloadReceiver.installApkFile(app, file);
        assertFalse(file.exists());
        assertEquals("文件被破坏或不存在，建议重新下载", ShadowToast.getTextOfLatestToast());

        // A null file gets the shorter toast, and the deleted path yields no application info.
        DownloadReceiver.installApkFile(app, null);
        assertEquals("文件被破坏或不存在", ShadowToast.getTextOfLatestToast());
        assertNull(DownloadReceiver.getApplicationInfo(file.getPath(), app));
    }

    @Test
    public void execReturnsTheErrorOutputThenTheOutput() {
        // With no error output the result starts with a newline, then echo's line; a command that
        // cannot run gives an empty string.
        assertEquals("\nhello\n", DownloadReceiver.exec(new String[] {"echo", "hello"}));
        assertTrue(DownloadReceiver.exec(new String[] {"ls", "/no/such/path"}).startsWith("ls:"));
        assertEquals("", DownloadReceiver.exec(new String[] {"/no/such/command"}));
    }
}
