/*
 * Adapts the Baidu SDK for splash and feed ads. Splash loads follow the gdt pattern: the wrapper
 * is made first, the SDK object is stored on it, and loading then starts with a listener that
 * sends load, failure, show, click and close through AdCallbacks. Both feed calls share one
 * listener builder, so express and self-rendered loads report results and waterfall hand-on the
 * same way.
 */
package com.lannevel.union.sdk.adapter;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.SplashAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.drawvideo.FeedAdImpl;
import com.lannevel.union.sdk.drawvideo.MultiSourceSplashAd;
import com.lannevel.union.sdk.loader.WaterfallCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads ssp (Baidu) splash and feed ads. enabled is taken and not used.
 */
public final class SspAdLoader {

    public static void loadSplashAd(final UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener,
                                    final WaterfallCallback callback, final String refId, long timeout,
                                    boolean enabled) {
        // Built before the SDK object so every listener callback acts on this one wrapper.
        final MultiSourceSplashAd ad = new MultiSourceSplashAd("ssp");
        SplashAd splashAd = new SplashAd(AdCallbacks.context(), slot.getAppId(), slot.getUnitId(), new SplashAd.SplashAdListener() {
            @Override
            public void onADLoaded() {
                ad.setAdInfo(new AdInfo(slot, "ssp", refId));
                AdCallbacks.splashLoaded(listener, callback, ad);
            }

            @Override
            public void onAdFailed(int code, String message) {
                AdCallbacks.splashFailed(listener, callback, refId, code, message);
            }

            @Override
            public void onAdPresent() {
                AdCallbacks.splashShown(ad);
            }

            @Override
            public void onAdClick() {
                AdCallbacks.splashClicked(ad);
            }

            @Override
            public void onAdDismissed() {
                AdCallbacks.splashClosed(ad);
            }
        }, (int) timeout);
        // Stored before load so the wrapper holds the Baidu object for show and for the load
        // callback.
        ad.setBdSplashAd(splashAd);
        splashAd.load();
    }

    /** The primary feed call: express ads, rendered by the network. */
    public static void loadFeedAd(UnionAdSlot slot, UnionFeedAd.UnionFeedAdListener listener,
                                  WaterfallCallback callback, String refId, boolean enabled) {
        // Both feed calls build a new manager and listener each time and differ only in the
        // manager method they call.
        manager(slot).loadExpressAd(slot.getAdCount(), feedListener(slot, listener, callback, refId));
    }

    /** The secondary feed call: self-rendered ads, which bring no view. */
    public static void loadSecondaryFeedAd(UnionAdSlot slot, UnionFeedAd.UnionFeedAdListener listener,
                                           WaterfallCallback callback, String refId, boolean enabled) {
        manager(slot).loadFeedAd(slot.getAdCount(), feedListener(slot, listener, callback, refId));
    }

    /**
     * A fresh manager per call, built with the slot's current app and unit id.
     */
    private static BaiduNativeManager manager(UnionAdSlot slot) {
        return new BaiduNativeManager(AdCallbacks.context(), slot.getAppId(), slot.getUnitId());
    }

    private static BaiduNativeManager.FeedAdListener feedListener(final UnionAdSlot slot,
                                                                  final UnionFeedAd.UnionFeedAdListener listener,
                                                                  final WaterfallCallback callback,
                                                                  final String refId) {
        return new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> loaded) {
                List<UnionFeedAd> ads = new ArrayList<UnionFeedAd>();
                for (NativeResponse response : loaded) {
                    // One AdInfo per response, titled with the network's title.
                    AdInfo adInfo = new AdInfo(slot, "ssp", refId);
                    adInfo.title = response.getTitle();
                    // Both feed calls wrap getExpressAdView's result, whichever manager method
                    // loaded the response.
                    ads.add(new FeedAdImpl(adInfo, response.getExpressAdView()));
                }
                AdCallbacks.feedLoaded(listener, callback, ads);
            }

            @Override
            public void onNativeFail(int code, String message) {
                // A failure moves to the next waterfall entry, and reaches the listener only when
                // none is left or there is no callback.
                AdCallbacks.feedFailed(listener, callback, refId, code, message);
            }
        };
    }
}
