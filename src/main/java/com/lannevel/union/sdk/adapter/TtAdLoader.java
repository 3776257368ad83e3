/*
 * Adapts the tt SDK through a new TTAdNative per call. Splash and feed results pass through
 * AdCallbacks, so a failure tries the next waterfall entry before the listener hears of it. Draw
 * loads report only to the waterfall callback and pick the SDK call by slot type. The splash
 * wrapper is built from the loaded ad and its AdInfo together, so no show, click or close events
 * pass through AdCallbacks here. report sends the separate download event.
 */
package com.lannevel.union.sdk.adapter;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.drawvideo.DrawVideoAdImpl;
import com.lannevel.union.sdk.drawvideo.FeedAdImpl;
import com.lannevel.union.sdk.drawvideo.MultiSourceSplashAd;
import com.lannevel.union.sdk.loader.WaterfallCallback;
import com.lannevel.union.sdk.report.AdEventTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads tt splash, feed and draw ads, and sends the download report. enabled is taken and not
 * used.
 */
public final class TtAdLoader {

    public static void loadSplashAd(final UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener,
                                    final WaterfallCallback callback, final String refId, long timeout,
                                    boolean enabled) {
        // The long timeout is cast to int, so 5000 stays 5000 while a value above
        // Integer.MAX_VALUE wraps.
        adNative().loadSplashAd(slot.getAppId(), slot.getUnitId(), (int) timeout,
                new TTAdNative.LoadListener<CSJSplashAd>() {
                    @Override
                    public void onError(int code, String message) {
                        AdCallbacks.splashFailed(listener, callback, refId, code, message);
                    }

                    @Override
                    public void onLoad(List<CSJSplashAd> ads) {
                        // Only the first splash of the list is used.
                        AdCallbacks.splashLoaded(listener, callback,
                                new MultiSourceSplashAd(ads.get(0), new AdInfo(slot, "tt", refId)));
                    }
                });
    }

    public static void loadFeedAd(final UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener listener,
                                  final WaterfallCallback callback, final String refId, boolean enabled) {
        adNative().loadFeedAd(slot.getAppId(), slot.getUnitId(), slot.getAdCount(),
                new TTAdNative.LoadListener<TTFeedAd>() {
                    @Override
                    public void onError(int code, String message) {
                        AdCallbacks.feedFailed(listener, callback, refId, code, message);
                    }

                    @Override
                    public void onLoad(List<TTFeedAd> loaded) {
                        List<UnionFeedAd> ads = new ArrayList<UnionFeedAd>();
                        for (TTFeedAd ad : loaded) {
                            // Each item gets its own AdInfo and the view the network returns for
                            // it.
                            ads.add(new FeedAdImpl(adInfo(slot, refId, ad), ad.getAdView()));
                        }
                        AdCallbacks.feedLoaded(listener, callback, ads);
                    }
                });
    }

    /** Slot type 1 gives a draw feed ad, other types an express ad. */
    public static void loadDrawAd(final UnionAdSlot slot, final WaterfallCallback callback, final String refId) {
        // Type 1 takes the draw feed path, whose AdInfo carries title, duration and icon; every
        // other type takes the express path, whose AdInfo holds only slot, network and refId.
        if (slot.getSlotType() == 1) {
            adNative().loadDrawFeedAd(slot.getAppId(), slot.getUnitId(), slot.getAdCount(),
                    new TTAdNative.LoadListener<TTDrawFeedAd>() {
                        @Override
                        public void onError(int code, String message) {
                            AdCallbacks.handOn(callback, refId);
                        }

                        @Override
                        public void onLoad(List<TTDrawFeedAd> ads) {
                            TTDrawFeedAd ad = ads.get(0);
                            // Only the first ad is wrapped, and unlike gdt and ks no scene is
                            // passed; callback must be non-null since it is not checked.
                            callback.onLoad(new DrawVideoAdImpl(ad, adInfo(slot, refId, ad), slot));
                        }
                    });
        } else {
            adNative().loadExpressDrawFeedAd(slot.getAppId(), slot.getUnitId(), slot.getAdCount(),
                    new TTAdNative.LoadListener<TTNativeExpressAd>() {
                        @Override
                        public void onError(int code, String message) {
                            AdCallbacks.handOn(callback, refId);
                        }

                        @Override
                        public void onLoad(List<TTNativeExpressAd> ads) {
                            callback.onLoad(new DrawVideoAdImpl(ads.get(0), new AdInfo(slot, "tt", refId), slot));
                        }
                    });
        }
    }

    /** Sends the download_report event with its key. */
    public static void report(String key, AdInfo adInfo) {
        // The key goes as the event's key parameter alongside the ad's AdInfo.
        AdEventTracker.send("download_report", adInfo, "key", key);
    }

    private static AdInfo adInfo(UnionAdSlot slot, String refId, TTFeedAd ad) {
        AdInfo adInfo = new AdInfo(slot, "tt", refId);
        adInfo.title = ad.getTitle();
        // The network's duration is multiplied by 1000, so 15 becomes 15000, whereas gdt copies
        // its value as is.
        adInfo.videoDuration = ad.getVideoDuration() * 1000;
        // With no icon, iconUrl keeps AdInfo's own value.
        if (ad.getIcon() != null) {
            adInfo.iconUrl = ad.getIcon().getImageUrl();
        }
        return adInfo;
    }

    /**
     * Nothing is cached, so each load works with a fresh native object bound to the application
     * context.
     */
    private static TTAdNative adNative() {
        return new TTAdNative(AdCallbacks.context());
    }
}
