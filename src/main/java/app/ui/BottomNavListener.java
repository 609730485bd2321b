/*
 * Switches MainActivity between its pages when a bottom-navigation item is chosen. It maps the
 * item's menu id to a page index with `showPage`.
 */
package app.ui;

import android.view.MenuItem;

import com.duoduovideo.studio.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.xtwx.readablenews.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class BottomNavListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final MainActivity activity;

    public BottomNavListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // com.google.android.material.bottomnavigation.BottomNavigationView.OnNavigationItemSelectedListener
    public final boolean onNavigationItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // The menu order does not match the page indexes: news is page 0, video is page 1 and
        // settings is page 2. Every branch, unknown ids included, returns true, which tells
        // BottomNavigationView to show the tapped item as selected.
        switch (item.getItemId()) {
            case R.id.menu_news:
                this.activity.showPage(0);
                return true;
            case R.id.menu_setting:
                this.activity.showPage(2);
                return true;
            case R.id.menu_video:
                this.activity.showPage(1);
                return true;
            default:
                return true;
        }
    }
}
