/*
 * Animate action bound to a sprite given at construction; unlike the lookup variants, getSprite
 * returns that fixed reference and never reads the manager's map.
 */
package com.jalvaza.livewallpaper;

import org.andengine.entity.sprite.AnimatedSprite;
import org.jdom2.Element;

class SpriteAnimateAction extends AnimateAction {

	final WallpaperXmlManager xmlManager;
	final AnimatedSprite sprite;

	SpriteAnimateAction(WallpaperXmlManager xmlManager, Element e, String src, AnimatedSprite sprite) {
		super(e, src);
		this.xmlManager = xmlManager;
		this.sprite = sprite;
	}

	@Override
	public AnimatedSprite getSprite() {
		return sprite;
	}

}
