package com.lannevel.union.sdk;

/**
 * A reward video ad, as handed to WaterfallCallback.onRewardAdLoaded.
 */
public interface UnionRewardVideoAd {
}
