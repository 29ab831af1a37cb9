/*
 * Checks how SettingActivity fills its title, its recommended app and its paged wallpaper grid. It
 * shows rows cached in DataHelper first, then the server's list, which it saves. The tests also
 * cover what stays when the server is down, how a package install reorders the grid, and how
 * swiping moves between pages. resource builds AppResource rows for seeding the cache. names and
 * pageNames turn a list, or one grid page, into comma-joined names for compact asserts. swipe
 * sends a down, move and up touch sequence along one row.
 */
package com.example.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.livewallpaper.data.DataHelper;
import com.example.zzb.livewallpaper.model.AppResource;
import com.example.zzb.livewallpaper.view.ThemeScrollLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends ServerTestCase {

    static AppResource resource(int id, String name, String packageName, int retype) {
        AppResource resource = new AppResource();
        resource.id = id;
        resource.name = name;
        resource.package_name = packageName;
        // type is fixed at 1 for every seeded row; only id, name, package and retype vary.
        resource.type = 1;
        resource.retype = retype;
        return resource;
    }

    static String names(List<AppResource> list) {
        StringBuilder names = new StringBuilder();
        for (AppResource resource : list) {
            names.append(resource.name).append(',');
        }
        return names.toString();
    }

    static String pageNames(ThemeScrollLayout pages, int page) {
        GridView grid = (GridView) pages.getChildAt(page);
        StringBuilder names = new StringBuilder();
        // Names come from the adapter rather than the child views, so a page counts even before it
        // is laid out.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.append(((AppResource) grid.getAdapter().getItem(i)).name).append(',');
        }
        return names.toString();
    }

    @Test
    public void showsTheCacheThenTheServersListAndSavesIt() throws Exception {
        // The cached app and the cached wallpaper fill the screen before the server answers.
        // wallpaper2 and wallpaper5 are installed first so that they are expected at the end of
        // the server's list.
        DataHelper.getInstance(app).add(resource(1, "缓存应用", "com.example.cached", 1));
        DataHelper.getInstance(app).add(resource(2, "缓存壁纸", "com.example.cachedwall", 0));
        install("com.example.wallpaper2");
        install("com.example.wallpaper5");

        SettingActivity activity;
        // The stand-in records each request under its own lock first: holding it keeps the list
        // from coming back until the cached rows have been looked at.
        synchronized (server) {
            activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
            assertEquals("星空动态壁纸", ((TextView) activity.findViewById(R.id.title)).getText().toString());
            assertEquals("缓存应用", ((TextView) activity.findViewById(R.id.app_info)).getText().toString());
            // At this point the first page holds only the cached wallpaper.
            assertEquals("缓存壁纸,", pageNames(activity.findViewById(R.id.app_scroll), 0));
        }
        TextView appInfo = activity.findViewById(R.id.app_info);
        ThemeScrollLayout pages = activity.findViewById(R.id.app_scroll);

        // The nine wallpapers fill three pages of at most four: those not installed stay in list
        // order (1,3,4,6,7,8,9), and the installed 2 and 5 follow, giving 4, 4 and 1 items.
        waitUntil(() -> pages.getChildCount() == 3);
        assertEquals("天气助手", appInfo.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scroll_app_layout).getVisibility());
        assertEquals("壁纸1,壁纸3,壁纸4,壁纸6,", pageNames(pages, 0));
        assertEquals("壁纸7,壁纸8,壁纸9,壁纸2,", pageNames(pages, 1));
        assertEquals("壁纸5,", pageNames(pages, 2));
        ImageView icon = activity.findViewById(R.id.app_icon);
        waitUntil(() -> icon.getDrawable() != null);
        // The icon of resource 301 is also written to the icon cache under a name that starts with
        // 301_.
        waitUntil(() -> new File(Config.saveIconCachePath).list((dir, name) -> name.startsWith("301_")).length == 1);

        List<?> saved = DataHelper.getInstance(app).query(null, null, null, null);
        // Once the server's list has been saved, the table is expected to hold 13 rows.
        assertEquals(13, saved.size());
        // The list request was recorded long before this point, so a zero wait is enough.
        assertNotNull(server.waitFor("applist", 0));
    }

    @Test
    public void keepsTheCachedRowsWhenTheServerIsDown() throws Exception {
        DataHelper.getInstance(app).add(resource(2, "缓存壁纸", "com.example.cachedwall", 0));
        // Stopping the server before the activity opens makes its list request fail.
        server.stop();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The sleep gives the failing request time to end; waitUntil with an always-true condition
        // then runs the looper once to deliver any result.
        Thread.sleep(300);
        waitUntil(() -> true);
        assertEquals("缓存壁纸,", names(activity.liveWallpaperData));
        // The failed fetch leaves the one cached row both on screen and in the table.
        assertEquals(1, DataHelper.getInstance(app).query(null, null, null, null).size());
    }

    @Test
    public void anInstallWhileOpenRefreshesTheRecommendedAppAndMovesThatWallpaperLast() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ThemeScrollLayout pages = activity.findViewById(R.id.app_scroll);
        waitUntil(() -> pages.getChildCount() == 3);

        // Installing the recommended weather app switches the screen to the next recommendation,
        // 乐玩桌面. The check can be immediate because install idles the looper.
        install("com.example.weather");
        assertEquals("乐玩桌面", ((TextView) activity.findViewById(R.id.app_info)).getText().toString());
        // With nothing else installed the order starts as 1 to 9. Installing wallpaper1 moves it
        // last: 2,3,4,5 / 6,7,8,9 / 1.
        install("com.example.wallpaper1");
        assertEquals("壁纸2,壁纸3,壁纸4,壁纸5,", pageNames(pages, 0));
        assertEquals("壁纸1,", pageNames(pages, 2));
    }

    static void swipe(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        // All three events stay at y 10 and are spaced 50 ms apart, so the only motion is
        // horizontal, from fromX to toX.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    @Test
    public void aSwipeMovesOnePageAndEveryPageCanBeReached() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ThemeScrollLayout pages = activity.findViewById(R.id.app_scroll);
        // The wait also covers layout, because the swipe distances and the page offsets depend on
        // the width.
        waitUntil(() -> pages.getChildCount() == 3 && pages.getWidth() > 0);
        int width = pages.getWidth();
        // The pages sit side by side, each one width further right than the last.
        assertEquals(width, pages.getChildAt(1).getLeft());

        // Swiping from near the right edge to near the left moves one page forward and scrolls by
        // exactly one width.
        swipe(pages, width - 10, 10);
        assertEquals(1, pages.getCurrentScreen());
        assertEquals(width, pages.getScrollX());
        // Two more left swipes from page 1 end on page 2, the last page, so the second of them
        // must not go past it.
        swipe(pages, width - 10, 10);
        swipe(pages, width - 10, 10);
        assertEquals(2, pages.getCurrentScreen());
        // A right swipe goes back one page and restores the scroll to one width.
        swipe(pages, 10, width - 10);
        assertEquals(1, pages.getCurrentScreen());
        assertEquals(width, pages.getScrollX());
    }
}
