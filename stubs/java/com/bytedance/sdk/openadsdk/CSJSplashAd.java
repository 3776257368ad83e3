/*
 * Splash ad with a blank FrameLayout view; its setters only store listeners, and this class calls
 * none of them.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the CSJ ad SDK's splash ad: a view; the app adds it to its container.
 */
public class CSJSplashAd {
    private final View splashView;
    public int interactionType = TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    public SplashAdListener splashAdListener;
    public TTAppDownloadListener downloadListener;

    CSJSplashAd(Context context) {
        this.splashView = new FrameLayout(context);
    }

    public View getSplashView() {
        return splashView;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.splashAdListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
