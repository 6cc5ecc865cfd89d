package com.bytedance.msdk.api.reward;

/**
 * Stand-in for the ad SDK's reward record (the ad SDK is not rebuilt).
 */
public class RewardItem {
}
