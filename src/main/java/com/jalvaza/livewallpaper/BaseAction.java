/*
 * Single-method contract for an action run through doAction, which AnimateAction implements.
 */
package com.jalvaza.livewallpaper;

public interface BaseAction {

	public void doAction();
}
