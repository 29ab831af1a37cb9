package com.jalvaza.livewallpaper;

import org.andengine.entity.sprite.AnimatedSprite;
import org.jdom2.Element;

class LookupAnimateActionAlt extends AnimateAction {

	final WallpaperXmlManager xmlManager;

	LookupAnimateActionAlt(WallpaperXmlManager xmlManager, Element e, String actionString) {
		super(e, actionString);
		this.xmlManager = xmlManager;
	}

	@Override
	public AnimatedSprite getSprite() {
		// Looked up on every call, so a sprite registered under mSrc later is still found.
		return (AnimatedSprite) xmlManager.mSprites.get(mSrc);
	}

}
