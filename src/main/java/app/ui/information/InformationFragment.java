/*
 * Shows a web page in a WebView inside a fragment, and lets back presses step through that page's
 * history before the host handles them. onViewCreated turns on JavaScript and DOM storage, loads
 * the page and installs a client that keeps http and https links in the WebView and hands other
 * schemes to the activity as a view intent. Every WebView lookup goes through findCachedViewById.
 * Its id-to-view map is cleared in onDestroyView after the WebView is destroyed, so a recreated
 * view is looked up fresh.
 */
package app.ui.information;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.databinding.FragmentInformationBinding;
import app.ui.HttpUtilsKt;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class InformationFragment extends Fragment implements BackHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.duoduovideo.studio.R.layout.fragment_information, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // 将绑定挂到视图的生命周期上
        FragmentInformationBinding.bind(view).setLifecycleOwner(getViewLifecycleOwner());

        String url = "https://cpu.baidu.com/1007/YOUR_APP_ID";
        Log.e("devlog", "url:" + url);

        // The settings are applied before loadUrl so that the first page load already runs with
        // JavaScript and DOM storage.
        WebSettings settings = ((WebView) findCachedViewById(com.duoduovideo.studio.R.id.web_view)).getSettings();
        settings.setJavaScriptEnabled(true);

        settings.setDomStorageEnabled(true);

        ((WebView) findCachedViewById(com.duoduovideo.studio.R.id.web_view)).loadUrl(url);
        WebView webView = (WebView) findCachedViewById(com.duoduovideo.studio.R.id.web_view);
        FragmentActivity activity = requireActivity();
        // The client gets only the activity and holds it weakly, so the WebView's client does not
        // keep the activity alive.
        webView.setWebViewClient(new InformationWebViewClient(activity));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed while the root view is still there to look it up in.
        WebView view = (WebView) findCachedViewById(com.duoduovideo.studio.R.id.web_view);
        // The lookup returns null when the fragment has no view, and then there is nothing to
        // destroy.
        if (view != null) {
            view.destroy();
        }
        super.onDestroyView();
        // Clearing drops references to the old view tree; without it, a recreated view would get
        // the destroyed WebView back from the map.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onPause() {
        Log.d("InformationFragment", "InformationFragment:onPause()");
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d("InformationFragment", "InformationFragment:onResume()");
        super.onResume();
    }

    @Override
    public boolean handleBackPressed() {
        // Returns false when there is no WebView or no page history, so the back press goes up a
        // level as BackHandler describes; otherwise it steps the page back and consumes the press.
        WebView webView = (WebView) findCachedViewById(com.duoduovideo.studio.R.id.web_view);
        if (webView == null || !webView.canGoBack()) {
            return false;
        }
        webView.goBack();
        return true;
    }

    public static final class InformationWebViewClient extends WebViewClient {

        public final WeakReference<Activity> activityRef;

        public InformationWebViewClient(Activity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // With a null request, String.valueOf yields the text "null", which is not http(s), so
            // it takes the intent path.
            String scheme = String.valueOf(request == null ? null : request.getUrl());
            // This stays true on every path, so the WebView never loads the URL itself; http(s)
            // pages are loaded again through loadUrl.
            boolean result = true;
            try {
                if (HttpUtilsKt.startsWith(scheme, "http://", false, 2) || HttpUtilsKt.startsWith(scheme, "https://", false, 2)) {
                    if (view != null) {
                        view.loadUrl(scheme);
                    }
                } else {
                    // 非 http(s) 链接交给系统中能处理的应用
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
                    // If the activity has already been collected, the link is skipped without any
                    // notice.
                    Activity activity = activityRef.get();
                    if (activity != null) {
                        activity.startActivity(intent);
                    }
                }
            } catch (Exception ignored) {
                // No app handles the link: it is dropped, and still reported handled so the
                // WebView does not try to load the scheme itself.
            }
            return result;
        }
    }

    // 按 id 查找视图并缓存结果
    public View findCachedViewById(int id) {
        // The map is created on first use.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View cacheView = (View) this.viewCache.get(id);
        // A cache hit skips the view tree. A failed lookup is stored as null, but it reads back as
        // null, so that id is searched again next time.
        if (cacheView != null) {
            return cacheView;
        }
        View view = getView();
        // Before the view exists, or after it is gone, nothing is cached and null is returned.
        if (view == null) {
            return null;
        }
        cacheView = view.findViewById(id);
        this.viewCache.put(id, cacheView);
        return cacheView;
    }

    /**
     * Keyed by boxed view id; it is a raw map, so reads need a cast to View.
     */
    public HashMap viewCache;
}
