/*
 * Runs the live wallpaper service end to end under Robolectric with AndEngine replaced by a small
 * update-driven scene model. Creating LWService starts WallUsedService, which the test runs so
 * that a walluse report reaches the local server. The engine builds a three-child scene whose fish
 * animates on the main looper while the wallpaper is visible. Touches on the star start its
 * animation and the fish's tile steps and move, which scene.onUpdate then advances by hand.
 * Destroying the service stops WallUsedService. A second test checks how LookupAnimateAction reads
 * an animate element's attributes and their defaults.
 */
package com.jalvaza.livewallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.example.livewallpaper.ServerTestCase;
import com.example.livewallpaper.service.WallUsedService;
import com.jalvaza.livewallpaper.template.LWService;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.jdom2.Element;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest extends ServerTestCase {

    /**
     * Builds a MotionEvent stamped with the current uptime and meta state 0 and hands it to the
     * engine.
     */
    static void touch(BaseLiveWallpaperService.LiveWallpaperEngine engine, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        engine.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void buildsTheSceneRunsTouchedActionsAndReportsItsUse() throws Exception {
        ServiceController<LWService> controller = Robolectric.buildService(LWService.class).create();
        // Service creation only asks for WallUsedService, so the test runs it from the recorded
        // Intent.
        Intent used = shadowOf(app).getNextStartedService();
        assertEquals(WallUsedService.class.getName(), used.getComponent().getClassName());
        Robolectric.buildService(WallUsedService.class, used).create().startCommand(0, 1);
        assertTrue(server.waitFor("walluse", 5000).endsWith("&p=com.jalvaza.livewallpaper.template"));

        BaseLiveWallpaperService.LiveWallpaperEngine engine =
                (BaseLiveWallpaperService.LiveWallpaperEngine) controller.get().onCreateEngine();
        // Passing null gives onCreate no saved state; the scene is built here.
        engine.onCreate(null);
        Scene scene = engine.getScene();
        // The children come in order sky, fish, star, with the sizes and places set by the
        // wallpaper's layout.
        assertEquals(3, scene.getChildCount());
        Entity sky = scene.getChildByIndex(0);
        AnimatedSprite fish = (AnimatedSprite) scene.getChildByIndex(1);
        AnimatedSprite star = (AnimatedSprite) scene.getChildByIndex(2);
        assertEquals(48f, sky.getWidth(), 0);
        assertEquals(80f, sky.getHeight(), 0);
        assertEquals(40f, fish.getX(), 0);
        assertEquals(300f, fish.getY(), 0);
        assertEquals(16f, fish.getWidth(), 0);
        assertEquals(200f, star.getX(), 0);
        assertEquals(24f, star.getWidth(), 0);

        // the fish's own animation loops over tiles 0 and 1, 300 ms each, while the wallpaper shows
        engine.onVisibilityChanged(true);
        // At 400 ms the fish is 100 ms into its second 300 ms frame, tile 1; 300 ms later 700 mod
        // 600 = 100 puts it back on tile 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(1, fish.getCurrentTileIndex());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0, fish.getCurrentTileIndex());
        // After this, time advances only through scene.onUpdate.
        engine.onVisibilityChanged(false);

        // (5, 5) lies inside no touch area, so nothing starts.
        touch(engine, MotionEvent.ACTION_DOWN, 5, 5);
        assertFalse(star.isAnimationRunning());
        // (210, 110) falls inside the star (x 200, width 24), which starts the star and sets up
        // the fish, but the fish shows no new tile before an update.
        touch(engine, MotionEvent.ACTION_DOWN, 210, 110);
        assertTrue(star.isAnimationRunning());
        assertEquals(0, fish.getCurrentTileIndex());
        // 0.15 s of update moves the fish to tile 1.
        scene.onUpdate(0.15f);
        assertEquals(1, fish.getCurrentTileIndex());
        // the rest of the tap runs nothing again
        touch(engine, MotionEvent.ACTION_MOVE, 211, 110);
        touch(engine, MotionEvent.ACTION_UP, 211, 110);
        assertEquals(1, fish.getCurrentTileIndex());
        // At 0.35 s in all the fish is on tile 2 with no move yet registered.
        scene.onUpdate(0.2f);
        assertEquals(2, fish.getCurrentTileIndex());
        assertEquals(0, fish.getEntityModifierCount());
        // At 0.65 s the fish stops on tile 3, the star stops too, and one move modifier has been
        // added.
        scene.onUpdate(0.3f);
        assertEquals(3, fish.getCurrentTileIndex());
        assertFalse(fish.isAnimationRunning());
        assertFalse(star.isAnimationRunning());
        assertEquals(1, fish.getEntityModifierCount());
        scene.onUpdate(1f);
        // After 1 s of the move x is 170, halfway from 40 to 300.
        assertEquals(170f, fish.getX(), 0.01);
        scene.onUpdate(1f);
        assertEquals(300f, fish.getX(), 0.01);
        // After 2 s the fish is back at 300 and the finished modifier is dropped.
        assertEquals(0, fish.getEntityModifierCount());

        controller.destroy();
        // Destroying the wallpaper service stops the usage service it started.
        assertEquals(WallUsedService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    static AnimateAction parse(String framesRange, String play, String duration) {
        Element e = new Element("animate");
        if (framesRange != null) {
            e.setAttribute("framesRange", framesRange);
        }
        if (play != null) {
            e.setAttribute("play", play);
        }
        if (duration != null) {
            e.setAttribute("duration", duration);
        }
        // The element holds only the attributes given, and "fish" is the name read back as mSrc.
        return new LookupAnimateAction(null, e, "fish");
    }

    @Test
    public void readsFramesRangePlayAndDuration() {
        // framesRange "2:5" gives frames 2 to 5, play "1" turns looping off, and durations are
        // split on colons.
        AnimateAction given = parse("2:5", "1", "100:200:300");
        assertEquals(2, given.frameStart);
        assertEquals(5, given.frameEnd);
        assertFalse(given.loop);
        assertArrayEquals(new long[] {100, 200, 300}, given.frameDurations);
        assertEquals("fish", given.mSrc);

        AnimateAction defaults = parse(null, null, null);
        // With no attributes the frames are -1 to -1, the animation loops and each frame lasts 100
        // ms.
        assertEquals(-1, defaults.frameStart);
        assertEquals(-1, defaults.frameEnd);
        assertTrue(defaults.loop);
        assertArrayEquals(new long[] {100}, defaults.frameDurations);

        // play "0" loops, and a single duration gives a one-element array.
        assertTrue(parse(null, "0", null).loop);
        assertArrayEquals(new long[] {250}, parse(null, null, "250").frameDurations);
    }
}
