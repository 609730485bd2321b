/*
 * Stand-in for the content SDK's live card widget parameters: the fields the live card code reads.
 */
package com.bytedance.sdk.dp;

public final class DPWidgetLiveCardParams {
    public IDPLiveCardListener mListener;
    public String mScene;
}
