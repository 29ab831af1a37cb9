/*
 * Base class for the Robolectric tests. Before each test it starts a CatalogueServer on the
 * resource folder that holds catalogue.json, points Config.BASEURL at it, clears the DataHelper
 * singleton and testService's static download lists, and puts the device on Wi-Fi; after each test
 * it stops the server. Subclasses reach the server and the Application through protected fields.
 * They use connect to change the network, waitUntil to pump the main looper while background work
 * finishes, and install to copy what the system does when a package arrives.
 */
package com.example.livewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import catalogue.CatalogueServer;

import com.example.livewallpaper.data.DataHelper;
import com.example.livewallpaper.download.testService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.function.BooleanSupplier;

/** Starts the catalogue stand-in for each test and points Config.BASEURL at it. */
public abstract class ServerTestCase {

    protected CatalogueServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The folder is found through the class path, so it resolves from any working directory.
        server = new CatalogueServer(new File(getClass().getResource("/catalogue/catalogue.json").toURI()).getParentFile());
        // start returns the base address from which the app code builds every request address.
        Config.BASEURL = server.start();
        // Without this reset, a DataHelper made for an earlier test's application would be reused.
        DataHelper.mDataHelper = null;
        connect(true);
        // Both lists are static, so without clearing them one test would see downloads queued by
        // another.
        testService.mDownloadingInfoList.clear();
        testService.mDownloadInfoList.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Puts the phone on a Wi-Fi network, or takes it off every network. */
    protected void connect(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected flag and the state both follow the argument, so one entry serves for on
        // and off.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, connected,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // The type name is set through reflection because newInstance takes no argument for it.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        // Every network type the manager knows is replaced by this one Wi-Fi entry, so no other
        // network reports itself connected.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(cm).setNetworkInfo(info.getType(), wifi);
        }
        shadowOf(cm).setActiveNetworkInfo(connected ? wifi : null);
    }

    /** Runs the main looper until the condition holds, failing after five seconds. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // 250 rounds with a 20 ms sleep make the five seconds. The looper runs before each check
        // so that results background threads post to the main thread get delivered.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }

    /** Installs the package, with a launcher activity, and tells the app as the system does. */
    protected void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        // A Main activity with a MAIN/LAUNCHER filter lets lookups for the package's launch intent
        // find it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        // The broadcast carries a package: address as the system's does. Idling the looper
        // delivers it before install returns, so callers can assert right away.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", packageName, null)));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
