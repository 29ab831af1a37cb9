/*
 * Stand-in for AndEngine, which no registry here serves: only the members this project calls,
 * with no rendering. Updating by elapsed seconds advances animations and modifiers.
 */
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

/** Moves its entity in a straight line from one place to another over the duration. */
public class MoveModifier implements IEntityModifier {

    private final float mDuration;
    private final float mFromX;
    private final float mToX;
    private final float mFromY;
    private final float mToY;
    private float mSecondsElapsed;

    public MoveModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY) {
        mDuration = pDuration;
        mFromX = pFromX;
        mToX = pToX;
        mFromY = pFromY;
        mToY = pToY;
    }

    @Override
    public void onUpdate(float pSecondsElapsed, Entity pItem) {
        mSecondsElapsed = Math.min(mDuration, mSecondsElapsed + pSecondsElapsed);
        float done = mDuration > 0 ? mSecondsElapsed / mDuration : 1;
        pItem.setPosition(mFromX + (mToX - mFromX) * done, mFromY + (mToY - mFromY) * done);
    }

    @Override
    public boolean isFinished() {
        return mSecondsElapsed >= mDuration;
    }

    @Override
    public IEntityModifier deepCopy() {
        return new MoveModifier(mDuration, mFromX, mToX, mFromY, mToY);
    }
}
