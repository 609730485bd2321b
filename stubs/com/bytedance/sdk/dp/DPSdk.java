/*
 * Stand-in for the content SDK's entry point: the app's calls only. init reads the named settings
 * file from the app's assets and reports to the init listener on the main thread; factory() makes
 * a draw widget whose fragment is a plain page.
 */
package com.bytedance.sdk.dp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class DPSdk {
    private static final Factory FACTORY = new Factory();

    public static void init(Context context, String settingFile, DPSdkConfig config) {
        boolean success;
        try (InputStream in = context.getAssets().open(settingFile)) {
            new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            success = true;
        } catch (IOException | JSONException e) {
            success = false;
        }
        final boolean result = success;
        new Handler(Looper.getMainLooper()).post(() -> config.initListener.onInitComplete(result));
    }

    public static Factory factory() {
        return FACTORY;
    }

    public static final class Factory {
        public IDPWidget createDraw(DPWidgetDrawParams params) {
            DrawFragment fragment = new DrawFragment();
            fragment.params = params;
            return () -> fragment;
        }
    }

    /** The draw widget's page: a plain text page that reports its first page once shown. */
    public static final class DrawFragment extends Fragment {
        DPWidgetDrawParams params;
        private boolean reported;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(inflater.getContext());
            text.setGravity(Gravity.CENTER);
            text.setText("video feed");
            return text;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (!reported && params != null && params.mListener != null) {
                reported = true;
                params.mListener.onDPPageChange(0);
            }
        }
    }
}
