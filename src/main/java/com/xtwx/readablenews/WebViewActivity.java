/*
 * Builds a WebView in code as the whole screen and loads the key_url extra into it; the plain
 * WebViewClient makes links open inside this view instead of in another app.
 */
package com.xtwx.readablenews;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the page named by the key_url extra in a WebView.
 */
public class WebViewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("key_url"));
    }
}
