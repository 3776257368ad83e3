/*
 * One splash type serves every network. It keeps a getter and setter for each network object, so
 * the show step can reach the one the loader stored, plus the AdInfo and interaction listener that
 * the event callbacks use.
 */
package com.lannevel.union.sdk;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.SplashAd;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.qq.e.ads.splash.SplashAD;

/**
 * A splash ad from one of several networks.
 */
public interface UnionSplashAd {
    AdInfo getAdInfo();

    SplashAd getBdSplashAd();

    String getCacheTime();

    String getCpm();

    String getId();

    InteractionListener getInteractionListener();

    KsSplashScreenAd getKsSplashAd();

    com.noah.api.SplashAd getNoahSplashAd();

    String getPkgName();

    SplashAD getSplashAD();

    CSJSplashAd getTTSplashAd();

    View getVivoSplashView();

    String getWfSort();

    boolean isValid();

    boolean render(ViewGroup splashContainer);

    void setAdInfo(AdInfo adInfo);

    void setBdSplashAd(SplashAd baiduAd);

    void setInteractionListener(InteractionListener listener);

    void setNoahSplashAd(com.noah.api.SplashAd splashAd);

    void setSplashAd(SplashAD splashAD);

    void setVivoSplashAdView(View view);

    String source();

    /**
     * The loaders here pass a null view to onAdShow and onAdClick, and report every close or
     * dismiss as onAdTimeOver.
     */
    interface InteractionListener {
        void onAdClick(View view);

        void onAdShow(View view);

        void onAdTimeOver();

        void onAdSkip();
    }

    /**
     * onSplashAdLoad comes after any waterfall callback has seen the ad.
     */
    interface UnionSplashAdListener {
        void onSplashAdLoad(UnionSplashAd ad);

        void onError(int code, String message);
    }
}
