/*
 * Stand-in for AndEngine, which no registry here serves: only the members this project calls,
 * with no rendering. Updating by elapsed seconds advances animations and modifiers.
 */
package org.andengine.input.touch;

public class TouchEvent {

    private final float mX;
    private final float mY;

    private TouchEvent(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    public static TouchEvent obtain(float pX, float pY) {
        return new TouchEvent(pX, pY);
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }
}
