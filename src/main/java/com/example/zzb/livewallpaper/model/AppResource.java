package com.example.zzb.livewallpaper.model;

/**
 * One app of the catalogue, as the server's JSON names its fields and DataHelper stores them.
 */
public class AppResource {

	public int id;
	public String name;
	public String package_name;
	public String version;
	public int version_code;
	public String iconurl;
	public String adpic;
	public int filesize;
	// 1 downloads the apk, 2 opens the market
	public int type;
	// 0 live wallpaper, 1 recommended app, 2 ad
	public int retype;
}
