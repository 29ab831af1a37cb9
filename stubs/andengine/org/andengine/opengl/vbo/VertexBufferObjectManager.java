/*
 * Stand-in for AndEngine, which no registry here serves: only the members this project calls,
 * with no rendering. Updating by elapsed seconds advances animations and modifiers.
 */
package org.andengine.opengl.vbo;

/** Holds nothing: the stand-in draws nothing. */
public class VertexBufferObjectManager {
}
