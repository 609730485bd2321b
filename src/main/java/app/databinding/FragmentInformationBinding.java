/*
 * Exposes the WebView of the fragment_information layout. bind wraps an already inflated root with
 * no binding component and no local fields. The constructor looks the view up by id once, and
 * executeBindings has nothing to run.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

import com.duoduovideo.studio.R;

/**
 * Binding for fragment_information, as data binding generates it: the layout has no variables.
 */
public class FragmentInformationBinding extends ViewDataBinding {
    public final WebView webView;

    protected FragmentInformationBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        webView = root.findViewById(R.id.web_view);
    }

    public static FragmentInformationBinding bind(View view) {
        return new FragmentInformationBinding(null, view, 0);
    }

    @Override
    protected void executeBindings() {
    }
}
