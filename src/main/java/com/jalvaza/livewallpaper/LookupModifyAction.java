/*
 * Modify action built from an entity modifier, whose target sprite is fetched by mSrc from the
 * manager's mSprites map at each getSprite call rather than kept.
 */
package com.jalvaza.livewallpaper;

import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;

class LookupModifyAction extends ModifyAction {

	final WallpaperXmlManager xmlManager;

	LookupModifyAction(WallpaperXmlManager xmlManager, IEntityModifier modifier, String src) {
		super(modifier, src);
		this.xmlManager = xmlManager;
	}

	@Override
	public AnimatedSprite getSprite() {
		return (AnimatedSprite) xmlManager.mSprites.get(mSrc);
	}
}
