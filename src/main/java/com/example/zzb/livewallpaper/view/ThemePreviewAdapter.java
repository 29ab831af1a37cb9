/*
 * Adapts one grid page of a shared list, four items per page. Each created view gets its title,
 * its AppResource as tag, and a new thread that loads its icon from cache or network into the
 * view's ImageView.
 */
package com.example.zzb.livewallpaper.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.livewallpaper.Config;
import com.example.livewallpaper.R;
import com.example.livewallpaper.SettingActivity;
import com.example.livewallpaper.download.ImageLoader;
import com.example.zzb.livewallpaper.model.AppResource;

import java.util.List;

/**
 * One grid page: items page*4 to page*4+3 of the list. Each item view carries its AppResource as
 * its tag.
 */
public class ThemePreviewAdapter extends BaseAdapter {

	private static final int PAGE_SIZE = 4;

	private Context context;
	private List<AppResource> list;
	private int page;

	public ThemePreviewAdapter(Context context, List<AppResource> list, int page) {
		this.context = context;
		this.list = list;
		this.page = page;
	}

	@Override
	public int getCount() {
		// Example with 10 items: page 2 gives min(4, 10 - 8) = 2; page 3 gives -2, which is
		// clamped to 0.
		return Math.max(0, Math.min(PAGE_SIZE, list.size() - page * PAGE_SIZE));
	}

	@Override
	public Object getItem(int position) {
		return list.get(page * PAGE_SIZE + position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the item's index in the whole list, not its place on the page.
		return page * PAGE_SIZE + position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppResource resource = (AppResource) getItem(position);
		// The view is reused only when its tag is the same AppResource object; any other view is
		// replaced, which also starts a new icon load.
		if (convertView != null && convertView.getTag() == resource) {
			return convertView;
		}
		View view = LayoutInflater.from(context).inflate(R.layout.scroll_item, parent, false);
		ImageView image = (ImageView) view.findViewById(R.id.theme_detail_item);
		((TextView) view.findViewById(R.id.icon_title)).setText(resource.name);
		view.setTag(resource);
		// The tag passed to the loader is the position within the page.
		new Thread(new ImageLoader(context, resource.id, resource.name, position, Config.saveIconCachePath,
				resource.iconurl, new SettingActivity.CallBack(image))).start();
		return view;
	}
}
