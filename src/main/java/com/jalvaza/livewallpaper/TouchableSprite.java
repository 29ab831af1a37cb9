package com.jalvaza.livewallpaper;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Animated sprite that, when a touch goes down on it, runs every action listed under its key in the
 * manager's mSpriteActions.
 */
class TouchableSprite extends AnimatedSprite {

	final WallpaperXmlManager xmlManager;

	final String spriteKey;

	TouchableSprite(WallpaperXmlManager xmlManager, float pX, float pY, ITiledTextureRegion animateTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, String key) {
		super(pX, pY, animateTiledTextureRegion, pVertexBufferObjectManager);
		this.xmlManager = xmlManager;
		this.spriteKey = key;

	}

	@Override
	public boolean onAreaTouched(final TouchEvent pTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

		// Actions run in the list's order, once a tap: on its down event only. Returning true marks
		// the touch as handled.
		if (pTouchEvent.isActionDown())
			for (BaseAction action : xmlManager.mSpriteActions.get(spriteKey))
				action.doAction();
		return true;
	}

}
