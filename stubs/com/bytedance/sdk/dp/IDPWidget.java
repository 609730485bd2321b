/*
 * Stand-in for the content SDK's widget handle: the page it shows.
 */
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

public interface IDPWidget {
    Fragment getFragment();
}
