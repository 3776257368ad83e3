/*
 * Pairs a loaded feed ad's AdInfo with the view its network produced and hands both back unchanged
 * through UnionFeedAd; neither can be replaced after construction.
 */
package com.lannevel.union.sdk.drawvideo;

import android.view.View;

import com.lannevel.union.sdk.UnionFeedAd;

/**
 * A loaded feed ad of any network: its AdInfo and the network's view.
 */
public final class FeedAdImpl implements UnionFeedAd {
    private final AdInfo adInfo;
    private final View adView;

    public FeedAdImpl(AdInfo adInfo, View adView) {
        this.adInfo = adInfo;
        this.adView = adView;
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public View getAdView() {
        return adView;
    }
}
