/*
 * Stand-in for the content SDK's grid widget parameters: the fields the grid code reads.
 */
package com.bytedance.sdk.dp;

public final class DPWidgetGridParams {
    public IDPGridListener mListener;
    public IDPAdListener mAdListener;
    public String mScene;
}
