package com.jalvaza.livewallpaper;

import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;

/**
 * Puts a fresh copy of its modifier on the sprite, so the same action can run again.
 */
public abstract class ModifyAction implements BaseAction {

	IEntityModifier mModifier;
	String mSrc;

	public ModifyAction(IEntityModifier modifier, String src) {
		mModifier = modifier;
		mSrc = src;
	}

	public abstract AnimatedSprite getSprite();

	public void doAction() {
		getSprite().registerEntityModifier(mModifier.deepCopy());
	}
}
