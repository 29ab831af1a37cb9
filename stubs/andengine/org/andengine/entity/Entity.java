/*
 * Stand-in for AndEngine, which no registry here serves: only the members this project calls,
 * with no rendering. Updating by elapsed seconds advances animations and modifiers.
 */
package org.andengine.entity;

import org.andengine.entity.modifier.IEntityModifier;

import java.util.ArrayList;

public class Entity {

    protected float mX;
    protected float mY;
    protected float mWidth;
    protected float mHeight;
    private final ArrayList<Entity> mChildren = new ArrayList<Entity>();
    private final ArrayList<IEntityModifier> mModifiers = new ArrayList<IEntityModifier>();

    public Entity(float pX, float pY, float pWidth, float pHeight) {
        mX = pX;
        mY = pY;
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    public void setPosition(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    public boolean contains(float pX, float pY) {
        return pX >= mX && pX < mX + mWidth && pY >= mY && pY < mY + mHeight;
    }

    public void attachChild(Entity pEntity) {
        mChildren.add(pEntity);
    }

    public int getChildCount() {
        return mChildren.size();
    }

    public Entity getChildByIndex(int pIndex) {
        return mChildren.get(pIndex);
    }

    public void registerEntityModifier(IEntityModifier pModifier) {
        mModifiers.add(pModifier);
    }

    public int getEntityModifierCount() {
        return mModifiers.size();
    }

    /** Runs the modifiers, dropping the finished ones, then updates the children. */
    public void onUpdate(float pSecondsElapsed) {
        // AndEngine's Entity also runs registered update handlers and skips updates when told to
        // ignore them; this stub has neither and only advances modifiers, then children.
        for (IEntityModifier modifier : new ArrayList<IEntityModifier>(mModifiers)) {
            modifier.onUpdate(pSecondsElapsed, this);
            if (modifier.isFinished()) {
                mModifiers.remove(modifier);
            }
        }
        for (Entity child : new ArrayList<Entity>(mChildren)) {
            child.onUpdate(pSecondsElapsed);
        }
    }
}
