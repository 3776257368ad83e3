package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the Baidu ad SDK (an ad service, not rebuilt): a splash ad. load answers on the
 * main thread (loaded for a non-empty ad place id, failed for an empty one); show puts the ad into
 * the container and tells the listener it was presented.
 */
public class SplashAd {
    public static final int ERROR_NO_AD_PLACE_ID = 1040001;
    private final Context context;
    private final String adPlaceId;
    private View view;
    public final SplashAdListener listener;
    public final int timeoutMs;

    public SplashAd(Context context, String appId, String adPlaceId, SplashAdListener listener, int timeoutMs) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
        this.timeoutMs = timeoutMs;
    }

    /**
     * Makes the ad locally, unlike the real SDK, which fetches it over the network; timeoutMs is
     * stored but never applied, so no load here can time out.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adPlaceId)) {
                    listener.onAdFailed(ERROR_NO_AD_PLACE_ID, "ad place id is empty");
                } else {
                    view = new FrameLayout(context);
                    listener.onADLoaded();
                }
            }
        });
    }

    public boolean isReady() {
        return view != null;
    }

    public void show(ViewGroup container) {
        container.addView(view);
        listener.onAdPresent();
    }

    public interface SplashAdListener {
        void onADLoaded();

        void onAdFailed(int code, String message);

        void onAdPresent();

        void onAdClick();

        void onAdDismissed();
    }
}
