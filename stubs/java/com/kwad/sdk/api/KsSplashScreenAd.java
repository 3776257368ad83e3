package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the Kuaishou ad SDK (an ad service, not rebuilt): a splash ad whose view is built
 * against the given activity, with the listener its events go to.
 */
public class KsSplashScreenAd {
    private final Context context;
    public boolean adEnable = true;
    public SplashScreenAdInteractionListener listener;

    KsSplashScreenAd(Context context) {
        this.context = context;
    }

    public boolean isAdEnable() {
        return adEnable;
    }

    public View getView(Activity activity, SplashScreenAdInteractionListener listener) {
        this.listener = listener;
        return new FrameLayout(activity != null ? activity : context);
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }
}
