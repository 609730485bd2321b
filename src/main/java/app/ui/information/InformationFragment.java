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

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import app.databinding.FragmentInformationBinding;
import b.l.a.c0;
import b.l.a.e_2;
import b.n.g;
import b.n.h;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class InformationFragment extends Fragment implements BackHandler {

    @Override
    public void D(Bundle savedInstanceState) {
        super.D(savedInstanceState);
    }

    @Override
    public View E(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.duoduovideo.studio.R.layout.fragment_information, container, false);
    }

    @Override
    public void Q(View view, Bundle savedInstanceState) {
        int bindingInit = FragmentInformationBinding.p;
        b.k.b_2 binderMapper = b.k.d_2.a;
        b.k.c_2 component = ViewDataBinding.a(null);
        ViewDataBinding binding = (FragmentInformationBinding) b.k.d_2.a.b(component, view,
                com.duoduovideo.studio.R.layout.fragment_information);

        // 将绑定挂到视图的生命周期上
        c0 viewLifecycleOwner = R;
        // R is null outside the view's lifetime, as the message states.
        if (viewLifecycleOwner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
        }
        // Moves the binding's start listener from its old lifecycle owner to the view owner,
        // reusing one listener instance.
        g currentOwner = binding.j;
        if (currentOwner != viewLifecycleOwner) {
            if (currentOwner != null) {
                b.n.d_2 lifecycle = currentOwner.a();
                ViewDataBinding.OnStartListener listener = binding.k;
                ((h) lifecycle).a.e(listener);
            }
            binding.j = viewLifecycleOwner;
            if (binding.k == null) {
                binding.k = new ViewDataBinding.OnStartListener(binding, null);
            }
            viewLifecycleOwner.a().a(binding.k);
            ViewDataBinding.d_2[] fieldListeners = binding.c;
            for (ViewDataBinding.d_2 fieldListener : fieldListeners) {
                if (fieldListener != null) {
                    throw null;
                }
            }
        }

        String url = "https://cpu.baidu.com/1007/YOUR_APP_ID";
        Log.e("devlog", "url:" + url);

        WebSettings settings = ((WebView) findCachedViewById(com.duoduovideo.studio.R.id.web_view)).getSettings();
        settings.setJavaScriptEnabled(true);

        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);

        ((WebView) findCachedViewById(com.duoduovideo.studio.R.id.web_view)).loadUrl(url);
        WebView webView = (WebView) findCachedViewById(com.duoduovideo.studio.R.id.web_view);
        e_2 activity = W();
        // The client holds the Activity weakly so it does not keep it alive.
        webView.setWebViewClient(new InformationWebViewClient(activity));
    }

    @Override
    public void F() {
        WebView view = (WebView) findCachedViewById(com.duoduovideo.studio.R.id.web_view);
        // Null check: the view lookup returns null once the root view is gone.
        if (view != null) {
            view.destroy();
        }
        D = true;
    }

    @Override
    public void G() {
        D = true;
        // Clearing the cache stops later lookups returning views from a destroyed layout.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void K() {
        Log.d("InformationFragment", "InformationFragment:onPause()");
        D = true;
    }

    @Override
    public void M() {
        Log.d("InformationFragment", "InformationFragment:onResume()");
        D = true;
    }

    @Override
    public boolean handleBackPressed() {
        WebView webView = (WebView) findCachedViewById(com.duoduovideo.studio.R.id.web_view);
        // False passes the back press upward when there is no page history.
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
            // A null request becomes the string "null" and takes the external-app branch.
            String scheme = String.valueOf(request == null ? null : request.getUrl());
            boolean result = false;
            try {
                if (a.a.a.c_2.e(scheme, "http://", false, 2) || a.a.a.c_2.e(scheme, "https://", false, 2)) {
                    // Links passing either check stay inside this WebView.
                    if (view != null) {
                        view.loadUrl(scheme);
                    }
                } else {
                    // 非 http(s) 链接交给系统中能处理的应用
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
                    // If the Activity was collected, the link is dropped yet still reported
                    // handled.
                    Activity activity = activityRef.get();
                    if (activity != null) {
                        activity.startActivity(intent);
                    }
                }
                // Any exception, such as no app handling the intent, returns false so the WebView
                // loads it itself.
                result = true;
            } catch (Exception ignored) {
            }
            return result;
        }
    }

    // 按 id 查找视图并缓存结果
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View cacheView = (View) this.viewCache.get(id);
        // Null results are stored but fail this check, so they are looked up again.
        if (cacheView != null) {
            return cacheView;
        }
        View view = this.F;
        // No root view yet: return null without caching.
        if (view == null) {
            return null;
        }
        cacheView = view.findViewById(id);
        this.viewCache.put(id, cacheView);
        return cacheView;
    }

    public HashMap viewCache;
}
