/*
 * Drives the user actions on SettingActivity and StartActivity and checks what each one starts or
 * reports: the live wallpaper picker and the later move to the success screen, the share chooser,
 * the download dialog for the recommended app and for the wallpaper store, and grid items that
 * open the market or launch an installed app. open waits until the server's list has filled
 * liveWallpaperData. confirm presses the positive button of the latest dialog. Reports sent off
 * the main thread are checked through server.waitFor, which gives the recorded query for a path
 * within a timeout.
 */
package com.example.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;

import com.jalvaza.livewallpaper.template.LWService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActionsTest extends ServerTestCase {

    SettingActivity open() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The server's list holds nine wallpapers, so reaching nine means its reply has replaced
        // any cached rows.
        waitUntil(() -> activity.liveWallpaperData.size() == 9);
        return activity;
    }

    static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling delivers work that the click handler posted to the main thread before the caller
        // checks what was started.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void useWallpaperOpensThePickerReportsAndComesBackToTheSuccessScreenOnce() throws Exception {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity activity = controller.get();
        activity.findViewById(R.id.ues_wallpaper).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        // The picker is aimed at this app's own LWService.
        assertEquals(new ComponentName(app, LWService.class),
                picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // The walluse report is sent off the main thread, so waitFor allows up to five seconds;
        // its query ends with this app's package.
        assertTrue(server.waitFor("walluse", 5000).endsWith("&p=com.jalvaza.livewallpaper.template"));

        // Between pause and resume LWService is set as the wallpaper, as if the user had picked
        // it; the permission comes first because setWallpaperComponent needs it.
        controller.pause();
        shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, LWService.class));
        controller.resume();
        // On resume the activity finds its own service set as wallpaper, so it opens the success
        // screen and finishes.
        assertEquals(SettingSuccessActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // A second pause and resume starts nothing, so the success screen opens only once.
        controller.pause().resume();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareOpensAChooserWithTheAppNameAndShareInfo() throws Exception {
        SettingActivity activity = open();
        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("星空动态壁纸", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.share_info), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theRecommendedAppAsksThenHandsItsDownloadToTheService() throws Exception {
        SettingActivity activity = open();
        // The tap only raises the 下载提示 dialog; no service starts until the dialog is confirmed.
        activity.findViewById(R.id.app_info_layout).performClick();
        assertNull(shadowOf(activity).getNextStartedService());
        assertEquals("下载提示", shadowOf(ShadowAlertDialog.getLatestDialog()).getTitle().toString());
        confirm();
        // The service intent carries the recommended app's catalogue fields: id 201, retype 1,
        // version 1.0. It also carries a startdown address under BASEURL that names the package,
        // the id and the retype.
        Intent download = shadowOf(activity).getNextStartedService();
        assertEquals("com.example.livewallpaper.download.testService", download.getComponent().getClassName());
        assertEquals(201, download.getIntExtra("resourceId", 0));
        assertEquals("天气助手", download.getStringExtra("resourceName"));
        assertEquals("com.example.weather", download.getStringExtra("packageName"));
        assertEquals("1.0", download.getStringExtra("version"));
        assertEquals(1, download.getIntExtra("retype", 0));
        assertEquals(Config.saveApkPath, download.getStringExtra("downPath"));
        assertTrue(download.getStringExtra("downloadUrl").startsWith(Config.BASEURL + "startdown?"));
        assertTrue(download.getStringExtra("downloadUrl").contains("&p=com.example.weather&id=201&retype=1"));
    }

    @Test
    public void aGridItemOpensTheMarketForTypeTwoAndLaunchesAnInstalledOne() throws Exception {
        SettingActivity activity = open();
        // app_scroll holds one GridView per page. Item 1 of the first page is
        // com.example.wallpaper2, which is not installed and is expected to open its market page.
        GridView firstPage = (GridView) ((android.view.ViewGroup) activity.findViewById(R.id.app_scroll)).getChildAt(0);
        firstPage.performItemClick(firstPage.getAdapter().getView(1, null, firstPage), 1, 1);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.example.wallpaper2"), market.getData());
        assertTrue(server.waitFor("marketopen", 5000).endsWith("&p=com.example.wallpaper2"));

        // Installing wallpaper3 moves it to the end of the list. With four items per page the
        // order becomes 1,2,4,5 / 6,7,8,9 / 3, so the third page holds only wallpaper3, and
        // tapping it launches the app's Main activity.
        install("com.example.wallpaper3");
        GridView lastPage = (GridView) ((android.view.ViewGroup) activity.findViewById(R.id.app_scroll)).getChildAt(2);
        lastPage.performItemClick(lastPage.getAdapter().getView(0, null, lastPage), 0, 0);
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.wallpaper3.Main", launch.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theStoreButtonDownloadsTheStoreOrOpensItWhenInstalled() throws Exception {
        SettingActivity activity = open();
        activity.findViewById(R.id.showwallpaper).performClick();
        // While the store is not installed, confirming the dialog queues its download with
        // resource id 11111 and an address ending in actype=bz.
        confirm();
        Intent download = shadowOf(activity).getNextStartedService();
        assertEquals(11111, download.getIntExtra("resourceId", 0));
        assertEquals(Config.SHOWWALLPAPER_PACKAGENAME, download.getStringExtra("packageName"));
        assertTrue(download.getStringExtra("downloadUrl").endsWith("&actype=bz"));

        // Once the store is installed, the same button launches its Main activity with switch set
        // to 1 and reports openlist; isFinishing is polled rather than asserted at once, as
        // finishing may follow later looper work.
        install(Config.SHOWWALLPAPER_PACKAGENAME);
        activity.findViewById(R.id.showwallpaper).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Config.SHOWWALLPAPER_PACKAGENAME + ".Main", store.getComponent().getClassName());
        assertEquals(1, store.getIntExtra("switch", 0));
        assertNotNull(server.waitFor("openlist", 5000));
        waitUntil(activity::isFinishing);
    }

    @Test
    public void startActivityOpensTheSettingsScreen() {
        // StartActivity only forwards to SettingActivity.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
