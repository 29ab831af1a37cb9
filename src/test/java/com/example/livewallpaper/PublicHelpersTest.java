/*
 * Exercises helpers that the app exposes outside its screens: the DataHelper table through update,
 * delete, drop and re-create, LauncherHttpService requests over plain HTTP and over HTTPS,
 * Download's free-space reckoning, and MySettingActivity handing a bundled apk to the installer.
 * Each test starts from what ServerTestCase sets up before it: a fresh local server behind
 * Config.BASEURL, a cleared DataHelper singleton and a connected Wi-Fi network. The HTTPS test is
 * the only one here that changes JVM-wide trust properties, and it clears them in a finally block
 * so that later tests in the same JVM are not affected.
 */
package com.example.livewallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.example.livewallpaper.data.DataHelper;
import com.example.livewallpaper.download.Download;
import com.example.zzb.livewallpaper.https.LauncherHttpService;
import com.example.zzb.livewallpaper.model.AppResource;
import com.pelmelio.livewallpapersetting.MySettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.nio.file.Files;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

@RunWith(RobolectricTestRunner.class)
public class PublicHelpersTest extends ServerTestCase {

    @Test
    public void dataHelperUpdatesDeletesAndDropsItsTable() {
        // The base class sets DataHelper.mDataHelper to null before each test, so the helper
        // fetched here holds no rows added by an earlier test.
        DataHelper helper = DataHelper.getInstance(app);
        // The two rows have retype 0 and 2, so the delete by RE_TYPE below can match only the
        // second row, and the count of one left tells that delete apart from a wipe of the whole
        // table.
        helper.add(SettingActivityTest.resource(1, "旧名", "com.example.a", 0));
        helper.add(SettingActivityTest.resource(2, "乙", "com.example.b", 2));
        ContentValues name = new ContentValues();
        name.put(DataHelper.UserSchema.NAME, "新名");
        // The selection with a bound argument renames only the row with ID 1, and the query that
        // follows reads that row back with the same clause.
        helper.update(name, DataHelper.UserSchema.ID + "=?", new String[] {"1"});
        List<?> rows = helper.query(DataHelper.UserSchema.ID + "=?", new String[] {"1"}, null, null);
        assertEquals("新名", ((AppResource) rows.get(0)).name);

        helper.delete(DataHelper.UserSchema.RE_TYPE + "=?", new String[] {"2"});
        assertEquals(1, helper.query(null, null, null, null).size());
        // Once delDB has removed the table, query is expected to return null rather than an empty
        // list.
        helper.delDB(DataHelper.UserSchema.TABLE_NAME);
        assertNull(helper.query(null, null, null, null));
        // A row is added after DropDatabase, so storage is expected to be rebuilt for it;
        // DropTable then removes it again, and query gives null once more.
        helper.DropDatabase(app, "setting.db");
        helper.add(SettingActivityTest.resource(3, "丙", "com.example.c", 0));
        helper.DropTable(DataHelper.UserSchema.TABLE_NAME);
        assertNull(helper.query(null, null, null, null));
    }

    @Test
    public void getResponseStrPostsToTheAddress() throws Exception {
        // Config.BASEURL points at the local server, so this request lands there and its reply
        // body comes back as the string.
        assertEquals("{\"result\":0}", new LauncherHttpService().getResponseStr(app, Config.BASEURL + "walluse?p=x"));
        // A zero timeout is enough because the call above returns only after the server has
        // recorded p=x under walluse.
        assertEquals("p=x", server.waitFor("walluse", 0));
        // A path the server has no file for is expected to give null, not a reply body.
        assertNull(new LauncherHttpService().getResponseStr(app, Config.BASEURL + "files/none.png"));
    }

    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF)
    public void getResponseStrPostsOverHttpsToo() throws Exception {
        // a key for 127.0.0.1, which the JVM's own TLS then trusts
        File keys = new File(app.getCacheDir(), "local.p12");
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storepass", "secret",
                "-keystore", keys.getPath()).start().waitFor();
        // The same keystore serves as the trust store, so the client accepts the very certificate
        // that the server presents.
        System.setProperty("javax.net.ssl.trustStore", keys.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        KeyManagerFactory keyManager = KeyManagerFactory.getInstance("SunX509");
        keyManager.init(KeyStore.getInstance(keys, "secret".toCharArray()), "secret".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        // Passing null for the trust managers and the random source leaves both at the JVM
        // defaults; the server needs only its own key.
        tls.init(keyManager.getKeyManagers(), null, null);
        // Port 0 lets the system pick a free port, which is read back below through getAddress.
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", exchange -> {
            // The length of 2 matches the two bytes of "ok" written next.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        https.start();
        try {
            assertEquals("ok", new LauncherHttpService().getResponseStr(app,
                    "https://127.0.0.1:" + https.getAddress().getPort() + "/walluse?p=x"));
        } finally {
            // The server is stopped and the properties are cleared even when the assertion fails,
            // because the properties are global to the JVM.
            https.stop(0);
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStorePassword");
        }
    }

    @Test
    public void getStorageSizeCountsTheFreeBytesOfTheCardOrElseOfTheDataPartition() {
        // The arguments are total, free and available blocks: 3 available on the data partition
        // and 8 on external storage, so the two results differ.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 10, 3);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 10, 8);
        Download download = new Download(app, null, null, null, null);
        // With no card mounted, the count comes from the data partition: 3 available blocks times
        // the 4096-byte block size gives 12288.
        assertEquals(3L * 4096, download.getStorageSize());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Once external storage reports mounted, its 8 blocks give 32768.
        assertEquals(8L * 4096, download.getStorageSize());
    }

    @Test
    public void mySettingActivityInstallsTheBundledApk() throws Exception {
        MySettingActivity activity = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        // The asset is expected to be copied into the files folder as tempshowbz.apk, and the
        // installer to be started with a content address for that copy.
        activity.installAssertApkFile("xiubz.apk");
        File copy = new File(activity.getFilesDir(), "tempshowbz.apk");
        assertArrayEquals(app.getAssets().open("xiubz.apk").readAllBytes(), Files.readAllBytes(copy.toPath()));
        Intent installer = shadowOf(activity).getNextStartedActivity();
        // At this SDK level ApkFileProvider.getUri builds the content form: the package name plus
        // ".files", then only the file's own name.
        assertEquals(Uri.parse("content://com.jalvaza.livewallpaper.template.files/tempshowbz.apk"), installer.getData());
        assertTrue(installer.getType().endsWith("package-archive"));
        // Without the read grant, the installer could not open the content address.
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The content resolver reaches ApkFileProvider.openFile, which opens the same file in the
        // files folder read-only, so the bytes must match the copy.
        assertArrayEquals(Files.readAllBytes(copy.toPath()),
                app.getContentResolver().openInputStream(installer.getData()).readAllBytes());
    }
}
