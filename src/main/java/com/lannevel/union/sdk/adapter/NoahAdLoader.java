/*
 * Adapts the noah SDK. Splash loads build their SDK object with a listener that routes load,
 * error, show, click and close through AdCallbacks, and feed loads use the SDK's static load call.
 * In both, a failure moves to the next waterfall entry when one exists and reaches the listener
 * only otherwise.
 */
package com.lannevel.union.sdk.adapter;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.drawvideo.FeedAdImpl;
import com.lannevel.union.sdk.drawvideo.MultiSourceSplashAd;
import com.lannevel.union.sdk.loader.WaterfallCallback;
import com.noah.api.NativeAd;
import com.noah.api.SplashAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads noah splash and feed ads. enabled is taken and not used.
 */
public final class NoahAdLoader {

    public static void loadSplashAd(final UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener,
                                    final WaterfallCallback callback, final String refId, long timeout,
                                    boolean enabled) {
        // Made first so the listener's event callbacks share this wrapper with the load callback.
        final MultiSourceSplashAd ad = new MultiSourceSplashAd("noah");
        new SplashAd(AdCallbacks.context(), slot.getAppId(), slot.getUnitId(), new SplashAd.AdListener() {
            @Override
            public void onAdLoaded(SplashAd splashAd) {
                // The SDK object is stored only when the load succeeds, unlike gdt and ssp, which
                // store it before loading.
                ad.setNoahSplashAd(splashAd);
                ad.setAdInfo(new AdInfo(slot, "noah", refId));
                AdCallbacks.splashLoaded(listener, callback, ad);
            }

            @Override
            public void onAdError(int code, String message) {
                AdCallbacks.splashFailed(listener, callback, refId, code, message);
            }

            @Override
            public void onAdShown() {
                AdCallbacks.splashShown(ad);
            }

            @Override
            public void onAdClicked() {
                AdCallbacks.splashClicked(ad);
            }

            @Override
            public void onAdClosed() {
                AdCallbacks.splashClosed(ad);
            }
        }, (int) timeout).loadAd();
    }

    public static void loadFeedAd(final UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener listener,
                                  final WaterfallCallback callback, final String refId, boolean enabled) {
        // adCount is passed as the number of items to load.
        NativeAd.load(AdCallbacks.context(), slot.getAppId(), slot.getUnitId(), slot.getAdCount(), new NativeAd.AdListener() {
            @Override
            public void onAdLoaded(List<NativeAd> loaded) {
                List<UnionFeedAd> ads = new ArrayList<UnionFeedAd>();
                for (NativeAd nativeAd : loaded) {
                    // Each item gets its own AdInfo with the network's title, and the view the
                    // network renders.
                    AdInfo adInfo = new AdInfo(slot, "noah", refId);
                    adInfo.title = nativeAd.getTitle();
                    ads.add(new FeedAdImpl(adInfo, nativeAd.getAdView()));
                }
                AdCallbacks.feedLoaded(listener, callback, ads);
            }

            @Override
            public void onAdError(int code, String message) {
                AdCallbacks.feedFailed(listener, callback, refId, code, message);
            }
        });
    }
}
