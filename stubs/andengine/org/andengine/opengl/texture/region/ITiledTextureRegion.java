/*
 * Stand-in for AndEngine, which no registry here serves: only the members this project calls,
 * with no rendering. Updating by elapsed seconds advances animations and modifiers.
 */
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion {

    int getTileCount();

    /** The width of one tile. */
    float getWidth();

    /** The height of one tile. */
    float getHeight();
}
