/*
 * Adapts Sigmob splash ads to the shared load flow. A load builds a WindSplashAD whose listener
 * routes load, failure, show, click and close through AdCallbacks, and render later shows that
 * same object in a container.
 */
package com.lannevel.union.sdk.adapter;

import android.view.ViewGroup;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.drawvideo.MultiSourceSplashAd;
import com.lannevel.union.sdk.loader.WaterfallCallback;
import com.sigmob.windad.Splash.WindSplashAD;

/**
 * Loads smb (Sigmob) splash ads and shows them. The timeout and enabled are taken and not used.
 */
public final class SigmobSplashRenderer {

    public static void loadSplashAd(final UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener,
                                    final WaterfallCallback callback, final String refId, long timeout,
                                    boolean enabled) {
        final MultiSourceSplashAd ad = new MultiSourceSplashAd("smb");
        // Kept on the wrapper's sigmobAd field, which is what a caller passes to render once the
        // ad has loaded; the listener refers to the same wrapper for its events.
        ad.sigmobAd = new WindSplashAD(AdCallbacks.context(), slot.getAppId(), slot.getUnitId(),
                new WindSplashAD.WindSplashADListener() {
                    @Override
                    public void onSplashAdLoadSuccess() {
                        // A new AdInfo is attached on each successful load, so show, click and
                        // close report with it.
                        ad.setAdInfo(new AdInfo(slot, "smb", refId));
                        AdCallbacks.splashLoaded(listener, callback, ad);
                    }

                    @Override
                    public void onSplashAdLoadFail(int code, String message) {
                        AdCallbacks.splashFailed(listener, callback, refId, code, message);
                    }

                    @Override
                    public void onSplashAdShow() {
                        AdCallbacks.splashShown(ad);
                    }

                    @Override
                    public void onSplashAdClick() {
                        AdCallbacks.splashClicked(ad);
                    }

                    @Override
                    public void onSplashAdClose() {
                        AdCallbacks.splashClosed(ad);
                    }
                });
        // Loading starts only after the field is set, so the wrapper already holds the SDK object
        // when the load callback hands it on.
        ad.sigmobAd.loadAd();
    }

    /** Puts the loaded Sigmob splash into the container. */
    public static void render(WindSplashAD ad, ViewGroup container) {
        ad.show(container);
    }
}
