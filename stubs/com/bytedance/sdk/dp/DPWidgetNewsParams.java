/*
 * Stand-in for the content SDK's news widget parameters: the fields the news code reads.
 */
package com.bytedance.sdk.dp;

public final class DPWidgetNewsParams {
    public String mScene;
    public String mNewsListAdCodeId;
    public int mPadding;
    public IDPNewsListener mListener;
    public IDPAdListener mAdListener;
}
