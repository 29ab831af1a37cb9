package com.jalvaza.livewallpaper;

import org.andengine.entity.sprite.AnimatedSprite;

/**
 * Runs the action's child action when its animation ends.
 */
class AnimateActionListener implements AnimatedSprite.IAnimationListener {

	final AnimateAction action;

	AnimateActionListener(AnimateAction action) {
		this.action = action;
	}

	@Override
	public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
		action.childAction.doAction();
	}
}
