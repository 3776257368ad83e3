/*
 * Keeps the waterfall rule in one place for all network loaders. A failed load moves to the next
 * waterfall entry when one exists and reaches the caller's listener only otherwise. A success goes
 * first to the waterfall and then to the listener. The splash event helpers turn a network's show,
 * click and close into tracking reports, followed by the ad's interaction listener if one is set.
 */
package com.lannevel.union.sdk.adapter;

import android.content.Context;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.drawvideo.MultiSourceSplashAd;
import com.lannevel.union.sdk.loader.WaterfallCallback;
import com.lannevel.union.sdk.report.AdEventTracker;

import java.util.List;

/**
 * What every adapter does with a load result, and with the events of the splash ads whose network
 * listener is given at load.
 */
final class AdCallbacks {

    /**
     * Null until AdUnionTool.init has run, so any network object built before then gets a null
     * context.
     */
    static Context context() {
        return AdUnionTool.getAdTool().getContext();
    }

    /** Hands a failed attempt on to the next entry; false when there is no waterfall or no entry. */
    static boolean handOn(WaterfallCallback callback, String refId) {
        if (callback != null && !callback.isListEmpty()) {
            callback.loadNextAd(refId);
            return true;
        }
        return false;
    }

    static void splashFailed(UnionSplashAd.UnionSplashAdListener listener, WaterfallCallback callback,
                             String refId, int code, String message) {
        // With a null callback or an empty waterfall, handOn returns false and the network's code
        // and message go to the listener unchanged.
        if (!handOn(callback, refId)) {
            listener.onError(code, message);
        }
    }

    static void splashLoaded(UnionSplashAd.UnionSplashAdListener listener, WaterfallCallback callback,
                             MultiSourceSplashAd ad) {
        // The waterfall callback is optional; a direct load without one reaches the listener
        // alone.
        if (callback != null) {
            callback.onLoad(ad);
        }
        listener.onSplashAdLoad(ad);
    }

    static void feedFailed(UnionFeedAd.UnionFeedAdListener listener, WaterfallCallback callback,
                           String refId, int code, String message) {
        if (!handOn(callback, refId)) {
            listener.onError(code, message);
        }
    }

    static void feedLoaded(UnionFeedAd.UnionFeedAdListener listener, WaterfallCallback callback,
                           List<UnionFeedAd> ads) {
        if (callback != null) {
            callback.onLoad(ads);
        }
        listener.onFeedAdLoad(ads);
    }

    static void splashShown(MultiSourceSplashAd ad) {
        AdInfo adInfo = ad.getAdInfo();
        // Both show reports use the same AdInfo and run before the listener; the listener is
        // optional and checked on each event.
        AdEventTracker.onAdShow(adInfo);
        AdEventTracker.reportExposure(adInfo);
        if (ad.getInteractionListener() != null) {
            ad.getInteractionListener().onAdShow(null);
        }
    }

    static void splashClicked(MultiSourceSplashAd ad) {
        AdEventTracker.onAdClick(ad.getAdInfo());
        if (ad.getInteractionListener() != null) {
            ad.getInteractionListener().onAdClick(null);
        }
    }

    static void splashClosed(MultiSourceSplashAd ad) {
        AdEventTracker.onClose(ad.getAdInfo());
        if (ad.getInteractionListener() != null) {
            ad.getInteractionListener().onAdTimeOver();
        }
    }
}
