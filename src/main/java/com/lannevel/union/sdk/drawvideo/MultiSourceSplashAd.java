/*
 * Wraps one splash ad from one of several ad SDKs behind the UnionSplashAd interface, with a short
 * sdkName tag choosing which SDK object is used. A constructor or setter stores the SDK object and
 * its AdInfo. The creation time set in each constructor drives both cache age and expiry. render
 * picks the branch whose tag matches and whose ad object is non-null, clears the caller's
 * container and places the ad in it. It also bridges that SDK's callbacks to the shared
 * InteractionListener and to AdEventTracker, so the listener should be set before render, because
 * several branches copy it at render time.
 */
package com.lannevel.union.sdk.drawvideo;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.SplashAd;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adapter.TtAdLoader;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.SigmobSplashRenderer;
import com.lannevel.union.sdk.monitor.ExposureReporter;
import com.lannevel.union.sdk.report.AdEventTracker;
import com.lannevel.union.sdk.utils.PkgInstallUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.splash.SplashAD;
import com.sigmob.windad.Splash.WindSplashAD;

import java.util.concurrent.atomic.AtomicInteger;

public final class MultiSourceSplashAd implements UnionSplashAd {
    private static AtomicInteger sRequestCount = new AtomicInteger(0);
    private static AtomicInteger sShowCount = new AtomicInteger(0);
    private com.noah.api.SplashAd noahAd;
    private LiquidSplashAd liquidAd;
    private CSJSplashAd ttAd;
    private KsSplashScreenAd ksAd;
    private SplashAD gdtAd;
    private SplashAd baiduAd;
    /**
     * Public, and no constructor or setter here assigns it, so it is set directly from outside;
     * isValid and render use it only under the smb tag.
     */
    public WindSplashAD sigmobAd;

    /**
     * Only stored and returned; render has no branch that adds this view to a container.
     */
    private View vivoView;
    /**
     * Null when built through the String constructor until setAdInfo is called; the getters that
     * read its fields then fall back to a default instead.
     */
    AdInfo adInfo;
    /**
     * Matched exactly in isValid and case-insensitively in render; the typed constructors set tt,
     * ks or adx, while the String constructor accepts any value.
     */
    private String sdkName;
    private InteractionListener interactionListener;
    /**
     * Milliseconds at construction; no setter resets it, so attaching or replacing an ad object
     * later keeps the original age.
     */
    private long createTime = 0L;

    /**
     * The tt tag routes render to the CSJSplashAd branch.
     */
    public MultiSourceSplashAd(CSJSplashAd ttAd, AdInfo adInfo) {
        this.createTime = System.currentTimeMillis();
        this.sdkName = "tt";
        this.ttAd = ttAd;
        this.adInfo = adInfo;
    }

    public MultiSourceSplashAd(KsSplashScreenAd ksAd, AdInfo adInfo) {
        this.createTime = System.currentTimeMillis();
        this.sdkName = "ks";
        this.ksAd = ksAd;
        this.adInfo = adInfo;
    }

    /**
     * Tagged adx, which render checks before every other source.
     */
    public MultiSourceSplashAd(LiquidSplashAd liquidAd, AdInfo adInfo) {
        this.createTime = System.currentTimeMillis();
        this.sdkName = "adx";
        this.liquidAd = liquidAd;
        this.adInfo = adInfo;
    }

    /**
     * For sources attached later through setters such as setSplashAd, setBdSplashAd or
     * setNoahSplashAd; the tag must match the one render and isValid test for that source, for
     * example gdt for setSplashAd.
     */
    public MultiSourceSplashAd(String sdkName) {
        this.createTime = System.currentTimeMillis();
        this.adInfo = null;
        this.sdkName = sdkName;
    }

    @Override
    public final AdInfo getAdInfo() {
        return this.adInfo;
    }

    @Override
    public final SplashAd getBdSplashAd() {
        return this.baiduAd;
    }

    @Override
    public final String getCacheTime() {
        // Whole seconds since construction, truncated: an ad created 2500 ms ago reports "2".
        long elapsed = System.currentTimeMillis() - this.createTime;
        return "" + (elapsed / 1000L);
    }

    @Override
    public final String getCpm() {
        // Returns the string "0" rather than null when no AdInfo is attached.
        return this.adInfo != null ? this.adInfo.cpm : "0";
    }

    @Override
    public final String getId() {
        return this.adInfo != null ? this.adInfo.adId : "";
    }

    @Override
    public final InteractionListener getInteractionListener() {
        return this.interactionListener;
    }

    @Override
    public final KsSplashScreenAd getKsSplashAd() {
        return this.ksAd;
    }

    @Override
    public final com.noah.api.SplashAd getNoahSplashAd() {
        return this.noahAd;
    }

    @Override
    public final String getPkgName() {
        // The package name is exposed only when PkgInstallUtils confirms it matches the ad's
        // source; otherwise, or without AdInfo, the result is null.
        return this.adInfo != null && PkgInstallUtils.isMatchPkgName(adInfo.pkgName, adInfo.source)
                ? this.adInfo.pkgName
                : null;
    }

    @Override
    public final SplashAD getSplashAD() {
        return this.gdtAd;
    }

    @Override
    public final CSJSplashAd getTTSplashAd() {
        return this.ttAd;
    }

    @Override
    public final View getVivoSplashView() {
        return vivoView;
    }

    @Override
    public final String getWfSort() {
        return this.adInfo == null ? "" : this.adInfo.wfSort;
    }

    @Override
    public final boolean isValid() {
        // default expiry: 10 minutes
        Long adExpiration = this.adInfo != null && this.adInfo.timeoutMs > 0L
                ? this.adInfo.timeoutMs
                : 10L * 60L * 1000L;
        // A positive timeoutMs replaces the default: with timeoutMs 30000 the ad turns invalid 30
        // s after construction whatever the SDK reports, while zero or a negative value keeps the
        // 600000 ms limit.
        if (System.currentTimeMillis() - this.createTime >= adExpiration) {
            return false;
        } else if ("gdt".equals(this.sdkName) && this.gdtAd != null) {
            return this.gdtAd.isValid();
        } else if ("ssp".equals(this.sdkName) && this.baiduAd != null) {
            return this.baiduAd.isReady();
        } else if ("noah".equals(this.sdkName) && this.noahAd != null) {
            return this.noahAd.isValid();
        } else {
            // Any other tag, such as tt or adx, or a source whose ad object is still null, counts
            // as valid until the time limit passes.
            return "smb".equals(this.sdkName) && this.sigmobAd != null ? this.sigmobAd.isReady() : ("ks".equals(this.sdkName) && this.ksAd != null) ? this.ksAd.isAdEnable() : true;
        }
    }

    @Override
    public final boolean render(ViewGroup splashContainer) {
        // A null container fails at once without touching any ad.
        if (splashContainer == null) {
            return false;
        } else {
            // The adx branch is tried first and, unlike the others, records nothing with
            // AdEventTracker; it only forwards callbacks.
            if ("adx".equalsIgnoreCase(this.sdkName) && this.liquidAd != null) {
                // The listener is copied now, so a later setInteractionListener call does not
                // reach this ad's callbacks until render runs again.
                final InteractionListener listener = this.interactionListener;
                if (this.liquidAd != null) {
                    liquidAd.setInteractionListener(new com.lannevel.adx.sdk.LiquidSplashAd.InteractionListener() {

                        @Override
                        public void onAdClick(View id) {
                            if (listener != null) {
                                listener.onAdClick(id);
                            }
                        }

                        @Override
                        public void onAdShow(View id) {
                            if (listener != null) {
                                listener.onAdShow(id);
                            }
                        }

                        @Override
                        public void onAdTimeOver() {
                            if (listener != null) {
                                listener.onAdTimeOver();
                            }
                        }

                        @Override
                        public void onAdSkip() {
                            if (listener != null) {
                                listener.onAdSkip();
                            }
                        }
                    });
                }
                // Clearing first leaves the ad view as the container's only child; every branch
                // clears the container before adding its ad.
                splashContainer.removeAllViews();
                splashContainer.addView(liquidAd.getView());
                return true;
            }

            if ("tt".equalsIgnoreCase(this.sdkName) && ttAd != null) {
                // Render is tracked before any listener is attached, so it is logged whether or
                // not the SDK later reports a show.
                AdEventTracker.onRender(this.adInfo);
                final CSJSplashAd csjSplashAd = this.ttAd;
                final InteractionListener listener = this.interactionListener;
                if (csjSplashAd != null) {
                    csjSplashAd.setSplashAdListener(
                            new CSJSplashAd.SplashAdListener() {
                                @Override
                                public final void onSplashAdClick(CSJSplashAd ad) {
                                    AdEventTracker.onAdClick(MultiSourceSplashAd.this.adInfo);
                                    if (listener != null) {
                                        listener.onAdClick(ad.getSplashView());
                                    }
                                }

                                @Override
                                public final void onSplashAdClose(CSJSplashAd ad, int closeType) {
                                    AdEventTracker.onClose(MultiSourceSplashAd.this.adInfo);
                                    if (listener != null) {
                                        // close type 1: the user tapped skip
                                        if (closeType == 1) {
                                            listener.onAdSkip();
                                        } else {
                                            // Every close type other than 1 is reported as
                                            // onAdTimeOver, not only a timeout.
                                            listener.onAdTimeOver();
                                        }
                                    }
                                }

                                @Override
                                public final void onSplashAdShow(CSJSplashAd ad) {
                                    AdEventTracker.onAdShow(MultiSourceSplashAd.this.adInfo);
                                    if (listener != null) {
                                        listener.onAdShow(ad.getSplashView());
                                    }
                                    // The exposure URL is pinged only from the show callback, and
                                    // only when AdInfo is present at that moment.
                                    if (MultiSourceSplashAd.this.adInfo
                                            != null) {
                                        ExposureReporter.report(
                                                MultiSourceSplashAd.this
                                                        .adInfo
                                                        .exposureUrl);
                                    }
                                }
                            });
                    // Download tracking is attached only for download-type ads; other interaction
                    // types get no download listener.
                    if (csjSplashAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        csjSplashAd.setDownloadListener(
                                new TTAppDownloadListener() {
                                    // These flags belong to the listener created in this render
                                    // call, so start and finish are each reported at most once per
                                    // render even if the SDK repeats the callbacks.
                                    private boolean downloadActiveReported;
                                    private boolean downloadFinishedReported;

                                    @Override
                                    public final void onDownloadActive(
                                            long totalBytes,
                                            long currBytes,
                                            String fileName,
                                            String appName) {
                                        if (!this
                                                .downloadActiveReported) {
                                            AdEventTracker
                                                    .onDownloadStart(
                                                            MultiSourceSplashAd
                                                                    .this
                                                                    .adInfo);
                                            this
                                                    .downloadActiveReported =
                                                    true;
                                        }
                                    }

                                    @Override
                                    public final void onDownloadFailed(
                                            long totalBytes,
                                            long currBytes,
                                            String fileName,
                                            String appName) {
                                    }

                                    @Override
                                    public final void onDownloadFinished(
                                            long totalBytes,
                                            String fileName,
                                            String appName) {
                                        if (!this
                                                .downloadFinishedReported) {
                                            AdEventTracker
                                                    .onDownloadFinish(
                                                            MultiSourceSplashAd
                                                                    .this
                                                                    .adInfo);
                                            // The package-name report to TtAdLoader needs AdInfo,
                                            // while onDownloadFinish above is called even when
                                            // AdInfo is null.
                                            if (MultiSourceSplashAd
                                                    .this
                                                    .adInfo
                                                    != null) {
                                                TtAdLoader
                                                        .report(
                                                                MultiSourceSplashAd
                                                                        .this
                                                                        .adInfo
                                                                        .pkgName,
                                                                MultiSourceSplashAd
                                                                        .this
                                                                        .adInfo);
                                            }

                                            this
                                                    .downloadFinishedReported =
                                                    true;
                                        }
                                    }

                                    @Override
                                    public final void onDownloadPaused(
                                            long totalBytes,
                                            long currBytes,
                                            String fileName,
                                            String appName) {
                                    }

                                    @Override
                                    public final void onIdle() {
                                    }

                                    @Override
                                    public final void onInstalled(
                                            String fileName,
                                            String appName) {
                                    }
                                });
                    }
                }
                splashContainer.removeAllViews();
                splashContainer.addView(ttAd.getSplashView());
                return true;
            } else if ("gdt".equalsIgnoreCase(this.sdkName) && this.gdtAd != null) {
                AdEventTracker.onRender(this.adInfo);
                splashContainer.removeAllViews();
                // GdtAdLoader places the ad itself, given the already cleared container and the
                // AdInfo.
                GdtAdLoader.show(splashContainer, this.gdtAd, this.adInfo);
                return true;
            } else if ("ssp".equalsIgnoreCase(this.sdkName) && this.baiduAd != null) {
                AdEventTracker.onRender(this.adInfo);
                splashContainer.removeAllViews();
                this.baiduAd.show(splashContainer);
                return true;
            } else if ("smb".equalsIgnoreCase(this.sdkName) && this.sigmobAd != null) {
                AdEventTracker.onRender(this.adInfo);
                splashContainer.removeAllViews();
                SigmobSplashRenderer.render(this.sigmobAd, splashContainer);
                return true;
            } else if ("ks".equalsIgnoreCase(this.sdkName) && this.ksAd != null) {
                AdEventTracker.onRender(this.adInfo);
                splashContainer.removeAllViews();
                // The view is built for whatever activity UnionActivityUtils reports as current at
                // render time.
                View ksView =
                        this.ksAd.getView(
                                UnionActivityUtils.getInstance().getCurrentActivity(),
                                new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                                    // Unlike the adx and tt branches, these callbacks read the
                                    // interactionListener and adInfo fields when they fire, so
                                    // setters called after render still take effect here.
                                    @Override
                                    public void onAdClicked() {
                                        AdEventTracker.onAdClick(adInfo);

                                        if (interactionListener != null) {
                                            // This callback supplies no view, so the listener
                                            // receives null.
                                            interactionListener.onAdClick(null);
                                        }
                                    }

                                    @Override
                                    public void onAdShowError(int code, String msg) {
                                        // A show error reaches the listener as a skip, so callers
                                        // still see the splash end.
                                        AdEventTracker.onShowError(adInfo.slotId, "ks", code, msg);
                                        if (interactionListener != null) {
                                            interactionListener.onAdSkip();
                                        }
                                    }

                                    @Override
                                    public void onAdShowEnd() {
                                        // A normal end of display maps to onAdTimeOver, while
                                        // onSkippedAd below maps to onAdSkip.
                                        AdEventTracker.onClose(adInfo);

                                        if (interactionListener != null) {
                                            interactionListener.onAdTimeOver();
                                        }
                                    }

                                    @Override
                                    public void onAdShowStart() {
                                        AdEventTracker.onAdShow(adInfo);

                                        if (interactionListener != null) {
                                            interactionListener.onAdShow(null);
                                        }
                                    }

                                    @Override
                                    public void onDownloadTipsDialogShow() {}

                                    @Override
                                    public void onDownloadTipsDialogDismiss() {}

                                    @Override
                                    public void onSkippedAd() {
                                        AdEventTracker.onSkip(adInfo);
                                        if (interactionListener != null) {
                                            interactionListener.onAdSkip();
                                        }
                                    }

                                    @Override
                                    public void onDownloadTipsDialogCancel() {}
                                });
                // Match-parent params make the view fill the container.
                ksView.setLayoutParams(
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                splashContainer.addView(ksView);
                return true;
            } else if ("noah".equalsIgnoreCase(this.sdkName) && this.noahAd != null) {
                AdEventTracker.onRender(this.adInfo);
                splashContainer.removeAllViews();
                if (noahAd != null) {
                    noahAd.showSplashAd(splashContainer);
                }

                return true;
            }

            // Reached for an unknown tag or when the tagged ad object is still null; the container
            // is left untouched in that case.
            return false;
        }
    }

    @Override
    public final void setAdInfo(AdInfo adInfo) {
        // Replacing AdInfo changes the expiry limit and the data read later by callbacks, but
        // leaves createTime unchanged.
        this.adInfo = adInfo;
    }

    @Override
    public final void setBdSplashAd(SplashAd baiduAd) {
        this.baiduAd = baiduAd;
    }

    @Override
    public final void setInteractionListener(InteractionListener listener) {
        // Must come before render for the adx and tt branches, which copy the listener when render
        // runs.
        this.interactionListener = listener;
    }

    @Override
    public final void setNoahSplashAd(com.noah.api.SplashAd splashAd) {
        this.noahAd = splashAd;
    }

    @Override
    public final void setSplashAd(SplashAD splashAD) {
        this.gdtAd = splashAD;
    }

    @Override
    public final void setVivoSplashAdView(View view) {
        vivoView = view;
    }

    @Override
    public final String source() {
        // Null when no AdInfo is attached.
        return this.adInfo != null ? this.adInfo.source : null;
    }
}
