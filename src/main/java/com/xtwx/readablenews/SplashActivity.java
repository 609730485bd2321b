/*
 * Shows the agreement prompt on launch and skips it once consent is stored. onCreate inflates the
 * layout, opens the private "splash" preferences, and attaches SplashAgreeListener and
 * SplashDisagreeListener, both given this activity, to the agree and cancel views. If the stored
 * flag is already true, it calls the agree listener's onClick itself, so a later start takes the
 * agree path without a tap.
 */
package com.xtwx.readablenews;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.SplashAgreeListener;
import app.ui.SplashDisagreeListener;

import com.duoduovideo.studio.R;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Launcher: asks for consent to the user agreement once; a start after consent goes straight on.
 */
public class SplashActivity extends AppCompatActivity {
    public SharedPreferences sharedPreferences;
    /**
     * Key of the boolean consent flag; a missing entry reads as false, so a first start shows the
     * prompt.
     */
    public String agreementKey = "agreement_accepted";
    public HashMap<Integer, View> viewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        sharedPreferences = getSharedPreferences("splash", MODE_PRIVATE);
        SplashAgreeListener agreeListener = new SplashAgreeListener(this);
        findCachedViewById(R.id.tv_tips_agree).setOnClickListener(agreeListener);
        findCachedViewById(R.id.tv_tips_cancel).setOnClickListener(new SplashDisagreeListener(this));
        if (sharedPreferences.getBoolean(agreementKey, false)) {
            // No view was clicked here, so the listener receives null.
            agreeListener.onClick(null);
        }
    }

    // Finds a view in the content view, caching lookups by id.
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A null from findViewById is stored too, but get returns null for it, so that id is
        // looked up again on every call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public void proceed(Function0<Unit> action) {
        action.invoke();
    }

    public void applyTipsText(String text) {
        ((TextView) findCachedViewById(R.id.tv_tips_dialog_desc)).setText(text);
    }
}
