/*
 * Sets up the bottom navigation and the feed SDK's draw and ad listeners, registers itself for the
 * SDK's init result, then shows a page. Pages are kept in pages by index and in the
 * FragmentManager with the index as tag. showPage hides the other pages and shows or adds the
 * chosen one. The video page can only be made once the SDK is ready, so onInitSuccess shows it if
 * that tab is still selected. Back presses go to the current page first.
 */
package com.xtwx.readablenews;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.ui.BottomNavListener;
import app.ui.HelpFragment;
import app.ui.feed.AdListenerBase;
import app.ui.feed.DrawListenerBase;
import app.ui.feed.FeedInitCallback;
import app.ui.feed.FeedManager;
import app.ui.information.BackHandler;
import app.ui.information.InformationFragment;

import com.duoduovideo.studio.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Map;

/**
 * Main screen: news (0), video (1) and settings (2) pages under a bottom navigation bar.
 */
public class MainActivity extends AppCompatActivity implements FeedInitCallback {
    private static final String TAG = "MainActivity";
    private static final String TAB_INDEX = "tab_index";

    /**
     * Static, so it outlives this activity instance. It is saved in onSaveInstanceState and read
     * back in onCreate.
     */
    public static int tabIndex;
    public final Fragment[] pages = new Fragment[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView navigation = findViewById(R.id.bottom_nav);
        navigation.setOnNavigationItemSelectedListener(new BottomNavListener(this));
        FeedManager.drawListener = new DrawListenerBase() {
            @Override
            public void onDPPageChange(int position) {
                Log.d(TAG, "draw page: " + position);
            }
        };
        FeedManager.adListener = new AdListenerBase() {
            @Override
            public void onDPAdShow(Map<String, Object> map) {
                Log.d(TAG, "ad show: " + map);
            }
        };
        // The listeners and callback are set before init so they are in place when the SDK
        // reports.
        FeedManager.initCallback = this;
        FeedManager.INSTANCE.init(getApplication());
        // After a recreation the FragmentManager brings back the pages it held; they are kept.
        for (int i = 0; i < pages.length; i++) {
            pages[i] = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
        }
        // A fresh start opens the news page; a recreation returns to the saved tab.
        showPage(savedInstanceState == null ? 0 : savedInstanceState.getInt(TAB_INDEX));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(TAB_INDEX, tabIndex);
    }

    /** Shows a page, kept once made; the video page exists only after the feed SDK started. */
    public void showPage(int index) {
        tabIndex = index;
        Fragment page = pages[index];
        if (page == null) {
            // getDrawFragment may give null before the SDK is ready. Then only tabIndex changes,
            // and onInitSuccess calls this again for tab 1.
            page = index == 0 ? new InformationFragment()
                    : index == 1 ? FeedManager.INSTANCE.getDrawFragment() : new HelpFragment();
            if (page == null) {
                return;
            }
            pages[index] = page;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment other : pages) {
            if (other != null && other != page) {
                transaction.hide(other);
            }
        }
        if (page.isAdded()) {
            transaction.show(page);
        } else {
            // The index tag is what onCreate uses to find this page again after a recreation.
            transaction.add(R.id.fl_container, page, String.valueOf(index));
        }
        // Allows the switch even after state was saved, for example when it comes from
        // onInitSuccess; such a change may not survive a recreation.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onInitSuccess() {
        // Only while the video tab is still selected; otherwise the page is made when the user
        // switches to it.
        if (tabIndex == 1) {
            showPage(1);
        }
    }

    @Override
    public void onInitFailed(int retryCount) {
        Toast.makeText(this, getString(R.string.feed_init_failed, retryCount), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        Fragment page = pages[tabIndex];
        // A page whose handleBackPressed returns true keeps the press, and the activity does not
        // go back.
        if (page instanceof BackHandler && ((BackHandler) page).handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
