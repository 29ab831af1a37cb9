/*
 * Runs the app's own code under Robolectric and reports what it shows. The launcher test starts a
 * local catalogue server and gives the host network a type name. It then walks from MainActivity
 * through each activity the app starts inside its own package, printing visible texts, any showing
 * dialog, and a picture of each screen. The wallpaper test builds the wallpaper engine, prints its
 * scene, touches one point, advances the main looper's clock, and prints the scene again.
 * printTexts, printScene and save are the shared helpers.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import catalogue.CatalogueServer;

import com.example.livewallpaper.Config;
import com.jalvaza.livewallpaper.template.LWService;
import com.pelmelio.livewallpapersetting.MainActivity;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;

/**
 * Starts the app under Robolectric as its host, with the catalogue stand-in on this machine:
 *   mvn -q test -Dtest=StartApp#launcher [-Dinstalled=com.jalvaza.picturestore]
 *   mvn -q test -Dtest=StartApp#wallpaper
 * It prints what each screen shows and saves it as target/screen-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void launcher() throws Exception {
        // The server serves the folder that holds catalogue.json in the test resources.
        CatalogueServer server = new CatalogueServer(new File(getClass().getResource("/catalogue/catalogue.json").toURI()).getParentFile());
        // The address start() returns becomes the app's base URL, so its requests go to this local
        // server.
        Config.BASEURL = server.start();
        // the host's network: Robolectric's default one has no type name, which a phone's always has
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        ReflectionHelpers.setField(network.getActiveNetworkInfo(), "mTypeName", "WIFI");
        for (String packageName : System.getProperty("installed", "").split(",")) {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        // the native graphics runtime looks up its java.nio classes on the first call that needs them; made first
        // from a picture-loading thread, that lookup can abort the JVM, so make one such call here on the main thread
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        // The walk begins at MainActivity; each later screen comes from the intent the previous
        // one started.
        Intent next = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // The loop ends once a screen starts nothing, or starts something outside the app's
        // package.
        for (int screen = 1; next != null; screen++) {
            // The class is loaded by the name in the intent, and the intent is passed in so its
            // extras reach the activity; setup() runs it through create, start and resume.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // let the background work (the catalogue list, pictures) come back
            for (int i = 0; i < 20; i++) {
                // Twenty rounds of 50 ms give the background threads about one second. Each idle()
                // runs what they posted to the main looper, such as image callbacks.
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The latest dialog may come from an earlier screen, so it is printed and drawn only
            // while isShowing().
            Dialog dialog = ShadowDialog.getLatestDialog();
            System.out.println("== screen " + screen + ": " + activity.getClass().getSimpleName());
            printTexts(activity.getWindow().getDecorView());
            if (dialog != null && dialog.isShowing()) {
                System.out.println("-- dialog");
                printTexts(dialog.getWindow().getDecorView());
            }
            save(activity, dialog, new File("target/screen-" + screen + ".png"));
            // getNextStartedActivity() takes the intent off the shadow's queue, so each started
            // activity is seen once.
            next = shadowOf(activity).getNextStartedActivity();
            // An intent with no component, such as a chooser or market link, or one aimed at
            // another package cannot be built here, so it is only printed.
            if (next != null && (next.getComponent() == null
                    || !next.getComponent().getPackageName().equals(activity.getPackageName()))) {
                System.out.println("== the app asks the system for " + next);
                next = null;
            }
        }
        server.stop();
    }

    @Test
    public void wallpaper() throws Exception {
        // The cast is needed because getScene() belongs to LiveWallpaperEngine.
        BaseLiveWallpaperService.LiveWallpaperEngine engine = (BaseLiveWallpaperService.LiveWallpaperEngine)
                Robolectric.buildService(LWService.class).create().get().onCreateEngine();
        engine.onCreate(null);
        // The engine is made visible before its scene is read.
        engine.onVisibilityChanged(true);
        Scene scene = engine.getScene();
        printScene(scene, "built");
        long now = SystemClock.uptimeMillis();
        // A single down event at (210, 110) in screen pixels, the point the printed label calls
        // the star.
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 210, 110, 0));
        // Advances Robolectric's clock by 1.7 s and runs the main-looper work that falls due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700));
        printScene(scene, "1.7 s after a touch on the star");
    }

    /**
     * Each child is cast to AnimatedSprite, so a scene holding any other kind of entity throws
     * ClassCastException.
     */
    static void printScene(Scene scene, String when) {
        System.out.println("== scene " + when);
        for (int i = 0; i < scene.getChildCount(); i++) {
            Entity entity = scene.getChildByIndex(i);
            System.out.printf("sprite %d at (%.0f, %.0f) size %.0fx%.0f tile %d%s%n", i, entity.getX(), entity.getY(),
                    entity.getWidth(), entity.getHeight(), ((AnimatedSprite) entity).getCurrentTileIndex(),
                    ((AnimatedSprite) entity).isAnimationRunning() ? " animating" : "");
        }
    }

    /**
     * Depth-first and in tree order. A view that is not VISIBLE is skipped together with all its
     * children.
     */
    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are left out, so only lines with content are printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * The bitmap takes the decor view's size, so the activity must already be laid out;
     * createBitmap rejects a zero width or height.
     */
    static void save(Activity activity, Dialog dialog, File file) throws Exception {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            // Centres the dialog window on the screen. For example, a 480x800 screen and a 400x300
            // dialog give a shift of (40, 250).
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // try-with-resources closes the stream even when compress fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
