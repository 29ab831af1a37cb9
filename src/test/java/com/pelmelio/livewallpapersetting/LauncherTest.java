/*
 * Tests the launcher MainActivity, which depends on whether the STORE package is installed.
 * Without it, the activity shows a 提示 dialog. Its positive button copies the bundled asset
 * xiubz.apk into the files folder and opens the installer through a content URI. Once the package
 * appears and the activity resumes, it starts MySettingActivity and finishes. The negative button
 * only finishes. CopyAssertJarToFile writes an asset only where no copy exists yet.
 */
package com.pelmelio.livewallpapersetting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * The package whose presence decides between the dialog and the settings screen.
     */
    static final String STORE = "com.jalvaza.picturestore";

    /**
     * Registers a bare PackageInfo with Robolectric's package manager, so the app sees the package
     * as installed.
     */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    static byte[] asset(String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reads the whole asset, so copies can be compared byte for byte.
        return app.getAssets().open(name).readAllBytes();
    }

    @Test
    public void offersTheBundledApkThenOpensSettingsOnceInstalled() throws Exception {
        // setup runs create, start and resume, and with STORE missing the dialog appears.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("提示", shadowOf(dialog).getTitle().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper before the copy is checked.
        shadowOf(Looper.getMainLooper()).idle();
        File copy = new File(activity.getFilesDir(), "tempshowbz.apk");
        assertArrayEquals(asset("xiubz.apk"), Files.readAllBytes(copy.toPath()));
        assertTrue(copy.canRead());
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        // The installer gets a content URI under the app's provider authority with a read grant,
        // not a file path.
        assertEquals(Uri.parse("content://com.jalvaza.livewallpaper.template.files/tempshowbz.apk"), installer.getData());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // the installer reads the copy through the app's provider
        assertArrayEquals(asset("xiubz.apk"),
                activity.getContentResolver().openInputStream(installer.getData()).readAllBytes());

        // Leaving and returning after STORE is installed sends the activity to settings and
        // finishes it.
        controller.pause().stop();
        install(STORE);
        controller.restart().start().resume();
        assertEquals(MySettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelClosesAndReturningWithoutThePackageStays() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Coming back while STORE is still missing starts nothing and keeps the activity open.
        controller.pause().stop().restart().start().resume();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertFalse(controller.get().isFinishing());

        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void opensSettingsAtOnceWhenThePackageIsInstalled() {
        install(STORE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With STORE installed no dialog is shown at all.
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertEquals(MySettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void copyAssertJarToFileCopiesOnceAndKeepsAnExistingCopy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File copy = new File(app.getFilesDir(), "store.apk");
        MySettingActivity.CopyAssertJarToFile(app, "xiubz.apk", "store.apk");
        assertArrayEquals(asset("xiubz.apk"), Files.readAllBytes(copy.toPath()));

        // The second call finds a copy in place and leaves these three bytes as they are.
        Files.write(copy.toPath(), new byte[] {1, 2, 3});
        MySettingActivity.CopyAssertJarToFile(app, "xiubz.apk", "store.apk");
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(copy.toPath()));
    }
}
