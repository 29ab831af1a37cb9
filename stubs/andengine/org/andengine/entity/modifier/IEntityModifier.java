/*
 * Stand-in for AndEngine, which no registry here serves: only the members this project calls,
 * with no rendering. Updating by elapsed seconds advances animations and modifiers.
 */
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public interface IEntityModifier {

    void onUpdate(float pSecondsElapsed, Entity pItem);

    boolean isFinished();

    /** A fresh copy at its start, so one description can be run again. */
    IEntityModifier deepCopy();
}
