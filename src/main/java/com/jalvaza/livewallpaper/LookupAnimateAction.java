/*
 * Animate action whose sprite is looked up by its source key in the manager's shared mSprites map
 * each time getSprite is called, rather than stored.
 */
package com.jalvaza.livewallpaper;

import org.andengine.entity.sprite.AnimatedSprite;
import org.jdom2.Element;

class LookupAnimateAction extends AnimateAction {

	final WallpaperXmlManager xmlManager;

	LookupAnimateAction(WallpaperXmlManager xmlManager, Element e, String src) {
		super(e, src);
		this.xmlManager = xmlManager;
	}

	@Override
	public AnimatedSprite getSprite() {
		return (AnimatedSprite) xmlManager.mSprites.get(mSrc);
	}

}
