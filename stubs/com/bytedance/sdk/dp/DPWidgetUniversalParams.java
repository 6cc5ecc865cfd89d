package com.bytedance.sdk.dp;

/**
 * Stand-in for the content SDK's entry parameters (the SDK is not rebuilt): holds what the caller
 * sets.
 */
public class DPWidgetUniversalParams {

    public String mScene;

    /** The player's listener, handed on as given. */
    public Object mListener;

    public IDPAdListener mAdListener;

    public int mComponentPosition;
}
