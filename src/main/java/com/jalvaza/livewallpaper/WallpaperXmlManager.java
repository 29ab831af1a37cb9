package com.jalvaza.livewallpaper;

import android.content.Context;

import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Reads the wallpaper's scene description:
 *
 * <pre>
 * &lt;wallpaper&gt;
 *   &lt;sprite name="fish" picture="wallpaper/fish.png" x="40" y="300" tiles="4:1"&gt;
 *     &lt;animate framesRange="0:3" duration="200:200:200:200"/&gt;        own animation, run at start
 *   &lt;/sprite&gt;
 *   &lt;touchable name="star" picture="wallpaper/star.png" x="200" y="100" tiles="2:1"&gt;
 *     &lt;animate src="fish" framesRange="0:3" play="1"&gt;                run when star is touched
 *       &lt;move src="fish" duration="2" fromX="40" toX="300" fromY="300" toY="300"/&gt;   run when it ends
 *     &lt;/animate&gt;
 *   &lt;/touchable&gt;
 * &lt;/wallpaper&gt;
 * </pre>
 *
 * An action without src works on the sprite it stands in; duration of a move is in seconds.
 */
public class WallpaperXmlManager {

	// 名字对应的精灵，按描述中的顺序
	public LinkedHashMap<String, AnimatedSprite> mSprites = new LinkedHashMap<String, AnimatedSprite>();
	// 可触摸精灵的名字对应触摸时运行的动作
	public LinkedHashMap<String, ArrayList<BaseAction>> mSpriteActions = new LinkedHashMap<String, ArrayList<BaseAction>>();
	// 精灵自己的动画，场景建好后运行
	public ArrayList<BaseAction> mStartActions = new ArrayList<BaseAction>();

	private Context mContext;
	private VertexBufferObjectManager mVertexBufferObjectManager;

	public WallpaperXmlManager(Context context, VertexBufferObjectManager vertexBufferObjectManager) {
		mContext = context;
		mVertexBufferObjectManager = vertexBufferObjectManager;
	}

	public void load(InputStream in) throws JDOMException, IOException {
		for (Element e : new SAXBuilder().build(in).getRootElement().getChildren()) {
			String name = e.getAttributeValue("name");
			String[] tiles = e.getAttributeValue("tiles", "1:1").split(":");
			TiledTextureRegion region = TiledTextureRegion.createFromAsset(mContext, e.getAttributeValue("picture"),
					Integer.parseInt(tiles[0]), Integer.parseInt(tiles[1]));
			float x = Float.parseFloat(e.getAttributeValue("x"));
			float y = Float.parseFloat(e.getAttributeValue("y"));
			AnimatedSprite sprite;
			if ("touchable".equals(e.getName())) {
				sprite = new TouchableSprite(this, x, y, region, mVertexBufferObjectManager, name);
				ArrayList<BaseAction> actions = new ArrayList<BaseAction>();
				for (Element action : e.getChildren()) {
					actions.add(parseAction(action, name, false));
				}
				mSpriteActions.put(name, actions);
			} else {
				sprite = new AnimatedSprite(x, y, region, mVertexBufferObjectManager);
				for (Element action : e.getChildren("animate")) {
					mStartActions.add(new SpriteAnimateAction(this, action, name, sprite));
				}
			}
			mSprites.put(name, sprite);
		}
	}

	private BaseAction parseAction(Element e, String spriteName, boolean child) {
		String src = e.getAttributeValue("src", spriteName);
		if ("animate".equals(e.getName())) {
			AnimateAction action = child ? new LookupChildAnimateAction(this, e, src) : new LookupAnimateAction(this, e, src);
			if (!e.getChildren().isEmpty()) {
				action.setChildAction(parseAction(e.getChildren().get(0), src, true));
			}
			return action;
		}
		MoveModifier modifier = new MoveModifier(Float.parseFloat(e.getAttributeValue("duration")),
				Float.parseFloat(e.getAttributeValue("fromX")), Float.parseFloat(e.getAttributeValue("toX")),
				Float.parseFloat(e.getAttributeValue("fromY")), Float.parseFloat(e.getAttributeValue("toY")));
		return new LookupModifyAction(this, modifier, src);
	}
}
