/*
 * Builds the wallpaper scene from wallpaper/scene.xml in assets, using WallpaperXmlManager.
 * Sprites are attached in description order, and only touchable ones receive touches. Start
 * actions run once everything is attached. WaLLManager is started on create and stopped on
 * destroy.
 */
package com.jalvaza.livewallpaper;

import com.example.livewallpaper.WaLLManager;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;

import java.io.InputStream;

/**
 * The live wallpaper: its scene comes from the description in assets. While it runs,
 * WallUsedService runs too.
 */
public class MyLiveWallpaperService extends BaseLiveWallpaperService {

	public static final String SCENE_FILE = "wallpaper/scene.xml";

	@Override
	public void onCreate() {
		super.onCreate();
		WaLLManager.start(this);
	}

	@Override
	public void onDestroy() {
		WaLLManager.destory(this);
		super.onDestroy();
	}

	@Override
	public Scene onCreateScene() {
		WallpaperXmlManager manager = new WallpaperXmlManager(this, getVertexBufferObjectManager());
		try {
			// A missing or unreadable description fails scene creation with IllegalStateException.
			InputStream in = getAssets().open(SCENE_FILE);
			manager.load(in);
			in.close();
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + SCENE_FILE, e);
		}
		Scene scene = new Scene();
		// mSprites keeps description order, so sprites are attached in the order they are
		// described.
		for (AnimatedSprite sprite : manager.mSprites.values()) {
			scene.attachChild(sprite);
			if (sprite instanceof TouchableSprite) {
				scene.registerTouchArea(sprite);
			}
		}
		// Start actions run only after every sprite is in the scene.
		for (BaseAction action : manager.mStartActions) {
			action.doAction();
		}
		return scene;
	}
}
