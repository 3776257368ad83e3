/*
 * Adapts the ks SDK through a new KsLoadManager per call. Splash and feed results pass through
 * AdCallbacks, so failures move down the waterfall before reaching the listener, while draw
 * results go only to the waterfall callback. The splash wrapper is built from the loaded ad and
 * its AdInfo together. Unlike gdt, noah, ssp and smb, no show, click or close events are routed
 * through AdCallbacks here.
 */
package com.lannevel.union.sdk.adapter;

import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.drawvideo.DrawVideoAdImpl;
import com.lannevel.union.sdk.drawvideo.FeedAdImpl;
import com.lannevel.union.sdk.drawvideo.MultiSourceSplashAd;
import com.lannevel.union.sdk.loader.WaterfallCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads ks splash (with no timeout), feed and draw ads. enabled is taken and not used.
 */
public final class KsAdLoader {

    public static void loadSplashAd(final UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener,
                                    final WaterfallCallback callback, final String refId, boolean enabled) {
        // No timeout is passed, unlike the other splash loaders.
        manager().loadSplashScreenAd(slot.getAppId(), slot.getUnitId(), new KsLoadManager.LoadListener<KsSplashScreenAd>() {
            @Override
            public void onError(int code, String message) {
                AdCallbacks.splashFailed(listener, callback, refId, code, message);
            }

            @Override
            public void onLoad(List<KsSplashScreenAd> ads) {
                // Only the first splash of the list is used.
                AdCallbacks.splashLoaded(listener, callback,
                        new MultiSourceSplashAd(ads.get(0), new AdInfo(slot, "ks", refId)));
            }
        });
    }

    public static void loadFeedAd(final UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener listener,
                                  final WaterfallCallback callback, final String refId, boolean enabled) {
        manager().loadFeedAd(slot.getAppId(), slot.getUnitId(), slot.getAdCount(), new KsLoadManager.LoadListener<KsFeedAd>() {
            @Override
            public void onError(int code, String message) {
                AdCallbacks.feedFailed(listener, callback, refId, code, message);
            }

            @Override
            public void onLoad(List<KsFeedAd> loaded) {
                List<UnionFeedAd> ads = new ArrayList<UnionFeedAd>();
                for (KsFeedAd ad : loaded) {
                    // A new AdInfo per item, with the network's description as its title.
                    AdInfo adInfo = new AdInfo(slot, "ks", refId);
                    adInfo.title = ad.getAdDescription();
                    // Each view is built at load time with the application context.
                    ads.add(new FeedAdImpl(adInfo, ad.getFeedView(AdCallbacks.context())));
                }
                AdCallbacks.feedLoaded(listener, callback, ads);
            }
        });
    }

    /** A draw ad for the slot's scene; a failure hands on while the waterfall has entries. */
    public static void loadDrawAd(final UnionAdSlot slot, final WaterfallCallback callback, final String refId) {
        // Asks for adCount draw ads, though only the first is used.
        manager().loadDrawAd(slot.getAppId(), slot.getUnitId(), slot.getAdCount(), new KsLoadManager.LoadListener<KsDrawAd>() {
            @Override
            public void onError(int code, String message) {
                AdCallbacks.handOn(callback, refId);
            }

            @Override
            public void onLoad(List<KsDrawAd> ads) {
                // Only the first draw ad is wrapped, and callback must be non-null since it is not
                // checked.
                callback.onLoad(new DrawVideoAdImpl(ads.get(0), new AdInfo(slot, "ks", refId), slot.getScene(), slot));
            }
        });
    }

    /**
     * No manager is kept between calls, so loads share no network state in this class.
     */
    private static KsLoadManager manager() {
        return new KsLoadManager(AdCallbacks.context());
    }
}
