/*
 * Lets an ad loader report back to whichever walk started it, so the same loaders can serve
 * different waterfalls; BannerPreloadManager's draw walk answers most of these calls with nothing.
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.List;

/**
 * A waterfall walk, as the adapters see it: they hand a failed attempt on with loadNextAd while
 * isListEmpty is false, and give a loaded ad to onLoad.
 */
public interface WaterfallCallback {
    void loadNextAd(String refId);

    void loadSdkAd(String id, String refId);

    boolean onErrorCode(int errorCode, String msg);

    void onRewardAdLoaded(List<String> list, UnionRewardVideoAd ad);

    void onLoad(Object ad);

    void onFailed(String id);

    void onDestroy();

    boolean isListEmpty();
}
