/*
 * Stand-in for AndEngine, which no registry here serves: only the members this project calls,
 * with no rendering. Updating by elapsed seconds advances animations and modifiers.
 */
package org.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent {

    private final float mX;
    private final float mY;
    private final int mAction;

    private TouchEvent(float pX, float pY, int pAction) {
        mX = pX;
        mY = pY;
        mAction = pAction;
    }

    public static TouchEvent obtain(float pX, float pY, int pAction) {
        return new TouchEvent(pX, pY, pAction);
    }

    public boolean isActionDown() {
        return mAction == MotionEvent.ACTION_DOWN;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }
}
