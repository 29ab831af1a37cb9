/*
 * Stand-in for AndEngine, which no registry here serves: only the members this project calls,
 * with no rendering. Updating by elapsed seconds advances animations and modifiers.
 */
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface ITouchArea {

    boolean contains(float pX, float pY);

    boolean onAreaTouched(TouchEvent pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
}
