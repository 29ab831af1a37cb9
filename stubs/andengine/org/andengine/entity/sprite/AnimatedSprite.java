/*
 * Stand-in for AndEngine, which no registry here serves: only the members this project calls,
 * with no rendering. Updating by elapsed seconds advances animations and modifiers.
 */
package org.andengine.entity.sprite;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A sprite that shows one tile of its region at a time. An animation steps through a range of
 * tiles, each for its duration in milliseconds; a single duration serves every frame.
 */
public class AnimatedSprite extends Entity implements ITouchArea {

    /**
     * AndEngine's listener also has started, frame-changed and loop-finished callbacks; this one
     * only reports the end.
     */
    public interface IAnimationListener {
        void onAnimationFinished(AnimatedSprite pAnimatedSprite);
    }

    private final ITiledTextureRegion mTiledTextureRegion;
    private int mCurrentTileIndex;
    private long[] mFrameDurations;
    private int mFirstTileIndex;
    private int mFrameCount;
    private long mAnimationDuration;
    private boolean mLoop;
    private boolean mAnimationRunning;
    private double mAnimationProgress;
    private IAnimationListener mAnimationListener;

    public AnimatedSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
            VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTiledTextureRegion.getWidth(), pTiledTextureRegion.getHeight());
        mTiledTextureRegion = pTiledTextureRegion;
    }

    public int getCurrentTileIndex() {
        return mCurrentTileIndex;
    }

    public boolean isAnimationRunning() {
        return mAnimationRunning;
    }

    public void animate(long[] pFrameDurations, boolean pLoop) {
        animate(pFrameDurations, 0, mTiledTextureRegion.getTileCount() - 1, pLoop, null);
    }

    public void animate(long[] pFrameDurations, boolean pLoop, IAnimationListener pAnimationListener) {
        animate(pFrameDurations, 0, mTiledTextureRegion.getTileCount() - 1, pLoop, pAnimationListener);
    }

    public void animate(long[] pFrameDurations, int pFirstTileIndex, int pLastTileIndex, boolean pLoop) {
        animate(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoop, null);
    }

    public void animate(long[] pFrameDurations, int pFirstTileIndex, int pLastTileIndex, boolean pLoop,
            IAnimationListener pAnimationListener) {
        mFrameDurations = pFrameDurations;
        mFirstTileIndex = pFirstTileIndex;
        mFrameCount = pLastTileIndex - pFirstTileIndex + 1;
        mAnimationDuration = 0;
        for (int i = 0; i < mFrameCount; i++) {
            mAnimationDuration += getFrameDuration(i);
        }
        mLoop = pLoop;
        mAnimationListener = pAnimationListener;
        mAnimationProgress = 0;
        mCurrentTileIndex = pFirstTileIndex;
        mAnimationRunning = true;
    }

    private long getFrameDuration(int pFrame) {
        // Wraps a shorter array so one duration serves every frame, where AndEngine throws when
        // the array length differs from the frame count.
        return mFrameDurations[pFrame % mFrameDurations.length];
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        super.onUpdate(pSecondsElapsed);
        if (mAnimationRunning) {
            mAnimationProgress += pSecondsElapsed * 1000d;
            if (!mLoop && mAnimationProgress >= mAnimationDuration) {
                mCurrentTileIndex = mFirstTileIndex + mFrameCount - 1;
                mAnimationRunning = false;
                if (mAnimationListener != null) {
                    mAnimationListener.onAnimationFinished(this);
                }
            } else {
                double time = mAnimationProgress % mAnimationDuration;
                int frame = 0;
                while (time >= getFrameDuration(frame)) {
                    time -= getFrameDuration(frame);
                    frame++;
                }
                mCurrentTileIndex = mFirstTileIndex + frame;
            }
        }
    }

    @Override
    public boolean onAreaTouched(TouchEvent pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        return false;
    }
}
