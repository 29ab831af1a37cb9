/*
 * Checks SettingSuccessActivity, the screen shown after the wallpaper is set. It shows an ad with
 * a ticked box and reports finishpage on opening. On OK it reports finishset and finishes,
 * starting the ad's download only while the box stays ticked. Tapping the ad asks first, then
 * downloads it, or opens the market for the next ad once the first is installed. Before each test
 * the ad list is fetched from the server through PhoneClient and stored in the static
 * SettingSuccessActivity.adData, which the activity reads.
 */
package com.example.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.example.zzb.livewallpaper.model.ResourceList;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingSuccessActivityTest extends ServerTestCase {

    @Before
    public void loadAds() {
        // initConfig runs first so that Config.packageName is filled for the list request.
        Config.initConfig(app);
        String json = PhoneClient.doPostAppList(app, Config.packageName, 10, 1, 0);
        // adData is static, so it has to be set before any activity is built.
        SettingSuccessActivity.adData = new Gson().fromJson(json, ResourceList.class).addata;
    }

    @Test
    public void showsTheAdReportsAndOkOpensTheTickedAdThenCloses() throws Exception {
        SettingSuccessActivity activity = Robolectric.buildActivity(SettingSuccessActivity.class).setup().get();
        ImageView ad = activity.findViewById(R.id.ad);
        CheckBox box = activity.findViewById(R.id.checkBox1);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertTrue(box.isChecked());
        assertEquals("同时打开推荐应用", box.getText().toString());
        // The ad image loads in the background, so the test polls until a drawable appears.
        waitUntil(() -> ad.getDrawable() != null);
        assertTrue(server.waitFor("finishpage", 5000).endsWith("&p=com.jalvaza.livewallpaper.template"));

        activity.findViewById(R.id.ok).performClick();
        // With the box ticked, OK hands the shown ad, com.example.ad1, to the download service.
        assertEquals("com.example.ad1", shadowOf(activity).getNextStartedService().getStringExtra("packageName"));
        assertNotNull(server.waitFor("finishset", 5000));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void okWithTheBoxClearedOnlyReportsAndCloses() throws Exception {
        SettingSuccessActivity activity = Robolectric.buildActivity(SettingSuccessActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.checkBox1)).setChecked(false);
        activity.findViewById(R.id.ok).performClick();
        assertNull(shadowOf(activity).getNextStartedService());
        assertNotNull(server.waitFor("finishset", 5000));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingTheAdAsksThenDownloadsOrOpensTheMarketOrLaunches() throws Exception {
        SettingSuccessActivity activity = Robolectric.buildActivity(SettingSuccessActivity.class).setup().get();
        activity.findViewById(R.id.ad).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(301, shadowOf(activity).getNextStartedService().getIntExtra("resourceId", 0));

        // With ad1 installed, a newly built activity shows com.example.ad2, and confirming the tap
        // opens its market page and reports marketopen for it.
        install("com.example.ad1");
        activity = Robolectric.buildActivity(SettingSuccessActivity.class).setup().get();
        activity.findViewById(R.id.ad).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("market://details?id=com.example.ad2"), shadowOf(activity).getNextStartedActivity().getData());
        assertTrue(server.waitFor("marketopen", 5000).endsWith("&p=com.example.ad2"));
    }
}
