package com.noah.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the Noah ad SDK (an ad service, not rebuilt): a splash ad. loadAd answers on the
 * main thread (loaded for a non-empty slot key, an error for an empty one); showSplashAd puts the
 * ad into the container and tells the listener it was shown.
 */
public class SplashAd {
    public static final int ERROR_NO_SLOT_KEY = 1001;
    private final Context context;
    private final String slotKey;
    private View view;
    public final AdListener listener;
    public final int timeoutMs;

    public SplashAd(Context context, String appId, String slotKey, AdListener listener, int timeoutMs) {
        this.context = context;
        this.slotKey = slotKey;
        this.listener = listener;
        this.timeoutMs = timeoutMs;
    }

    public void loadAd() {
        // No ad is fetched in this stub; appId and timeoutMs go unread, while the real SDK loads
        // the ad over the network.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slotKey)) {
                    listener.onAdError(ERROR_NO_SLOT_KEY, "slot key is empty");
                } else {
                    view = new FrameLayout(context);
                    listener.onAdLoaded(SplashAd.this);
                }
            }
        });
    }

    public boolean isValid() {
        return view != null;
    }

    public void showSplashAd(ViewGroup container) {
        container.addView(view);
        listener.onAdShown();
    }

    public interface AdListener {
        void onAdLoaded(SplashAd ad);

        void onAdError(int code, String message);

        void onAdShown();

        void onAdClicked();

        void onAdClosed();
    }
}
