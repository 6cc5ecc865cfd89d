package com.bytedance.sdk.dp;

/**
 * Stand-in for the content SDK's ad listener type (the SDK is not rebuilt); the app calls none of
 * its members.
 */
public interface IDPAdListener {
}
