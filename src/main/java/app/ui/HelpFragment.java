/*
 * Shows the help-and-feedback screen and wires its two agreement links to AgreementClickListener.
 * View lookups go through a per-fragment id-to-view cache. The cache fills lazily from the current
 * root view and is cleared when that view is destroyed, so a recreated view never gets stale
 * entries.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.duoduovideo.studio.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class HelpFragment extends Fragment {
    /**
     * Created on first lookup, so it stays null until `findCachedViewById` runs.
     */
    public HashMap viewCache;

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here matters because the views cached so far belong to the destroyed root. A
        // later `onCreateView` inflates new ones.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    // Finds a view in the fragment's root view, caching lookups by id.
    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        // A miss, or a cached null, falls through to a fresh `findViewById` on the current root.
        if (view == null) {
            View view2 = getView();
            // Before `onCreateView` returns, or after the view is destroyed, there is no root, so
            // null is returned and nothing is cached.
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Passing false leaves attaching the inflated root to the fragment machinery. Passing true
        // would add it to `container` a second time.
        return inflater.inflate(R.layout.fragment_help_and_feedback, container, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        // The lookups that follow run here because `getView()` is non-null by now. Each cast
        // assumes both ids exist in this layout as TextViews.
        Intrinsics.checkNotNullParameter(view, "view");
        ((TextView) findCachedViewById(R.id.txt_user_agreement)).setOnClickListener(new AgreementClickListener(0, this));
        ((TextView) findCachedViewById(R.id.txt_privacy_agreement)).setOnClickListener(new AgreementClickListener(1, this));
    }
}
