/*
 * Stand-in for AndEngine, which no registry here serves: only the members this project calls,
 * with no rendering. Updating by elapsed seconds advances animations and modifiers.
 */
package org.andengine.extension.ui.livewallpaper;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A live wallpaper whose engine builds its scene when created, updates it about 30 times a second
 * while visible and hands it the touches it gets.
 */
public abstract class BaseLiveWallpaperService extends WallpaperService {

    private static final long FRAME_MILLIS = 1000 / 30;

    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mVertexBufferObjectManager;
    }

    public abstract Scene onCreateScene();

    @Override
    public Engine onCreateEngine() {
        return new LiveWallpaperEngine();
    }

    public class LiveWallpaperEngine extends Engine implements Runnable {

        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private Scene mScene;
        private long mLastUpdate;

        public Scene getScene() {
            return mScene;
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            mScene = onCreateScene();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            mHandler.removeCallbacks(this);
            if (visible) {
                mLastUpdate = SystemClock.uptimeMillis();
                mHandler.postDelayed(this, FRAME_MILLIS);
            }
        }

        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            mScene.onUpdate((now - mLastUpdate) / 1000f);
            mLastUpdate = now;
            mHandler.postDelayed(this, FRAME_MILLIS);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            mScene.onSceneTouchEvent(TouchEvent.obtain(event.getX(), event.getY(), event.getActionMasked()));
        }

        @Override
        public void onDestroy() {
            mHandler.removeCallbacks(this);
            super.onDestroy();
        }
    }
}
