package com.example.zzb.livewallpaper.model;

import java.util.List;

/**
 * The catalogue server's answer to applist.
 */
public class ResourceList {

	// 推荐应用
	public List<AppResource> redata;
	// 动态壁纸
	public List<AppResource> listdata;
	// 广告
	public List<AppResource> addata;
	public String title;
}
