/*
 * Adapts the gdt SDK to the library's load flow. Each load call builds a fresh SDK object with the
 * slot's current app and unit id and a listener whose results go through AdCallbacks, so waterfall
 * hand-on and caller reporting match the other networks. Splash loading only fetches, and show
 * later puts the fetched ad into a container. Feed ads come in two forms: express with the
 * network's view, and self-rendered with copied metadata. Draw ads report only to the waterfall
 * callback.
 */
package com.lannevel.union.sdk.adapter;

import android.view.ViewGroup;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.drawvideo.DrawVideoAdImpl;
import com.lannevel.union.sdk.drawvideo.FeedAdImpl;
import com.lannevel.union.sdk.drawvideo.MultiSourceSplashAd;
import com.lannevel.union.sdk.loader.WaterfallCallback;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads gdt splash, feed and draw ads. enabled is taken and not used.
 */
public final class GdtAdLoader {

    public static void loadSplashAd(final UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener,
                                    final WaterfallCallback callback, final String refId, long timeout,
                                    boolean enabled) {
        // Built before the SDK object so the listener's show, click and close callbacks reach the
        // same wrapper and its AdInfo.
        final MultiSourceSplashAd ad = new MultiSourceSplashAd("gdt");
        SplashAD splashAD = new SplashAD(AdCallbacks.context(), slot.getAppId(), slot.getUnitId(), new SplashAD.SplashADListener() {
            @Override
            public void onADLoaded() {
                // Each successful load gets a new AdInfo tied to the slot and the waterfall refId,
                // and the later event callbacks report with it.
                ad.setAdInfo(new AdInfo(slot, "gdt", refId));
                AdCallbacks.splashLoaded(listener, callback, ad);
            }

            @Override
            public void onNoAD(AdError error) {
                AdCallbacks.splashFailed(listener, callback, refId, error.getErrorCode(), error.getErrorMsg());
            }

            @Override
            public void onADExposure() {
                AdCallbacks.splashShown(ad);
            }

            @Override
            public void onADClicked() {
                AdCallbacks.splashClicked(ad);
            }

            @Override
            public void onADDismissed() {
                AdCallbacks.splashClosed(ad);
            }
        }, (int) timeout);
        // Stored before fetching, so the wrapper already holds the SDK object when onADLoaded
        // hands it to the waterfall and listener.
        ad.setSplashAd(splashAD);
        splashAD.fetchAdOnly();
    }

    /** Puts the loaded gdt splash into the container. */
    public static void show(ViewGroup container, SplashAD splashAD, AdInfo adInfo) {
        splashAD.showAd(container);
    }

    /** The primary feed call: express ads, rendered by the network. */
    public static void loadFeedAd(final UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener listener,
                                  final WaterfallCallback callback, final String refId, boolean enabled) {
        new NativeExpressAD(AdCallbacks.context(), slot.getAppId(), slot.getUnitId(), new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> views) {
                List<UnionFeedAd> ads = new ArrayList<UnionFeedAd>();
                for (NativeExpressADView view : views) {
                    // Each express view gets its own AdInfo with the same slot and refId, so no
                    // two items share one AdInfo object.
                    ads.add(new FeedAdImpl(new AdInfo(slot, "gdt", refId), view));
                }
                AdCallbacks.feedLoaded(listener, callback, ads);
            }

            @Override
            public void onNoAD(AdError error) {
                AdCallbacks.feedFailed(listener, callback, refId, error.getErrorCode(), error.getErrorMsg());
            }
        }).loadAD(slot.getAdCount());
    }

    /** The secondary feed call: self-rendered ads, which bring no view. */
    public static void loadSecondaryFeedAd(final UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener listener,
                                           final WaterfallCallback callback, final String refId, boolean enabled) {
        new NativeUnifiedAD(AdCallbacks.context(), slot.getAppId(), slot.getUnitId(), new NativeUnifiedAD.NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> data) {
                List<UnionFeedAd> ads = new ArrayList<UnionFeedAd>();
                for (NativeUnifiedADData item : data) {
                    // Self-rendered items carry no view; their title, icon and duration travel in
                    // the AdInfo instead.
                    ads.add(new FeedAdImpl(adInfo(slot, refId, item), null));
                }
                AdCallbacks.feedLoaded(listener, callback, ads);
            }

            @Override
            public void onNoAD(AdError error) {
                AdCallbacks.feedFailed(listener, callback, refId, error.getErrorCode(), error.getErrorMsg());
            }
        }).loadData(slot.getAdCount());
    }

    /** A draw ad for the slot's scene; a failure hands on while the waterfall has entries. */
    public static void loadDrawAd(final UnionAdSlot slot, final WaterfallCallback callback, final String refId) {
        new NativeUnifiedAD(AdCallbacks.context(), slot.getAppId(), slot.getUnitId(), new NativeUnifiedAD.NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> data) {
                // Only the first item is wrapped; any further ones the network returns are
                // dropped.
                NativeUnifiedADData item = data.get(0);
                // callback is used without a null check here, so draw loads need a waterfall
                // callback.
                callback.onLoad(new DrawVideoAdImpl(item, adInfo(slot, refId, item), slot.getScene(), slot));
            }

            @Override
            public void onNoAD(AdError error) {
                AdCallbacks.handOn(callback, refId);
            }
        }).loadData(slot.getAdCount());
    }

    /**
     * Copies the network's title, icon URL and video duration as given; appName is filled only
     * when the item has MIIT app info, and otherwise keeps AdInfo's own value.
     */
    private static AdInfo adInfo(UnionAdSlot slot, String refId, NativeUnifiedADData item) {
        AdInfo adInfo = new AdInfo(slot, "gdt", refId);
        adInfo.title = item.getTitle();
        adInfo.iconUrl = item.getIconUrl();
        adInfo.videoDuration = item.getVideoDuration();
        if (item.getAppMiitInfo() != null) {
            adInfo.appName = item.getAppMiitInfo().getAppName();
        }
        return adInfo;
    }
}
