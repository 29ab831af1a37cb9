/*
 * Item listener shared by every wallpaper grid page. It expects each item view's tag to be an
 * AppResource; any other tag makes the cast throw. The resource then goes to
 * SettingActivity.loadAppResouce.
 */
package com.example.livewallpaper;

import android.view.View;
import android.widget.AdapterView;

import com.example.zzb.livewallpaper.model.AppResource;

class ThemeItemClickListener implements AdapterView.OnItemClickListener {
	final SettingActivity activity;

	ThemeItemClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppResource resource = (AppResource) view.getTag();
		activity.loadAppResouce(resource);
	}
}
