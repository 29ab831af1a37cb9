/*
 * Plays a sprite animation described by an XML element. The constructor reads the frame range,
 * play mode and per-frame durations from the element's attributes, and doAction plays them on the
 * sprite that a subclass returns from getSprite. When setChildAction was called before doAction
 * and the animation plays once, an AnimateActionListener built on this action is handed to the
 * sprite.
 */
package com.jalvaza.livewallpaper;

import android.util.Log;

import org.andengine.entity.sprite.AnimatedSprite;
import org.jdom2.Element;

public abstract class AnimateAction implements BaseAction{

	/**
	 * Frame bounds come from framesRange written as "start:end", so "2:5" gives 2 and 5; -1 in
	 * either one means the sprite animates through the durations with no range.
	 */
	int frameStart;
	int frameEnd;
	boolean loop;
	long[] frameDurations;
	String mSrc;
	BaseAction childAction;
	
	AnimatedSprite.IAnimationListener animationListener;
	public AnimateAction(Element e,String src)
	{
		int frameStart=-1;
		int frameEnd=-1;
		String range = e.getAttributeValue("framesRange");
		if (range!= null)
		{
			String[] framesRanges = range.split(":");
			frameStart =Integer.parseInt(framesRanges[0]);
			frameEnd =Integer.parseInt(framesRanges[1]);
			
		}
		
		// Only play="1" makes the animation run once; a missing attribute or any other value
		// loops.
		String play = e.getAttributeValue("play");
		boolean loop = true;
		
		if(play==null)
		{
			loop = true;
		}else if(!play.equals("1"))
		{
			loop = true;
		}else
		{
			loop = false;
		}
		String duration = e.getAttributeValue("duration");
		long[] frameDurations;
		if(duration !=null)
		{
			// "100:200:300" gives {100,200,300}, a single value "250" gives {250}, and no attribute
			// gives {100}.
			if(duration.indexOf(':')>0)
			{
				String[] dur = duration.split(":");
				frameDurations=new long[dur.length];
				for(int i = 0;i<dur.length;i++)
				{
					frameDurations[i]=Long.parseLong(dur[i]);
				}
			}else{
				frameDurations = new long[] {Long.parseLong(duration)};
			}
			
		}else
		{
			frameDurations = new long[] {100};
		}
		this.frameStart = frameStart;
		this.frameEnd = frameEnd;
		this.loop = loop;
		this.frameDurations =frameDurations;
		mSrc=src;
	}
	
	public abstract AnimatedSprite getSprite();
	
	
	public void doAction() {
		AnimatedSprite spt = getSprite();
		if(childAction!=null)
		{
			animationListener = new AnimateActionListener(this);
		}
		if(this.frameStart!=-1&&frameEnd!=-1){
			Log.e("action","mloop:"+loop);
			// The listener goes to the sprite only for a one-shot animation that has a child; a
			// looping animation never gets it.
			if(!loop&&childAction!=null)
				spt.animate(frameDurations,this.frameStart, frameEnd,loop,animationListener);
			else
				spt.animate(frameDurations,this.frameStart, frameEnd,loop);
		}else
		{
			if(!loop&&childAction!=null)
				spt.animate(frameDurations, loop, animationListener);
			else
				spt.animate(frameDurations, loop);
		}
		
	}
	
	public void setChildAction(BaseAction action)
	{
		this.childAction = action;
	}

}
