package com.sigmob.windad.Splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the Sigmob ad SDK (an ad service, not rebuilt): a splash ad. loadAd answers on the
 * main thread (success for a non-empty placement id, failure for an empty one); show puts the ad
 * into the container and tells the listener it was shown.
 */
public class WindSplashAD {
    public static final int ERROR_NO_PLACEMENT_ID = 600100;
    private final Context context;
    private final String placementId;
    private View view;
    public final WindSplashADListener listener;

    public WindSplashAD(Context context, String appId, String placementId, WindSplashADListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        // No ad is fetched and appId goes unread in this stub; the real SDK loads the splash over
        // the network.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    listener.onSplashAdLoadFail(ERROR_NO_PLACEMENT_ID, "placement id is empty");
                } else {
                    view = new FrameLayout(context);
                    listener.onSplashAdLoadSuccess();
                }
            }
        });
    }

    public boolean isReady() {
        return view != null;
    }

    /**
     * No countdown follows, so onSplashAdClose never fires in this stub, unlike the real SDK.
     */
    public void show(ViewGroup container) {
        container.addView(view);
        listener.onSplashAdShow();
    }

    public interface WindSplashADListener {
        void onSplashAdLoadSuccess();

        void onSplashAdLoadFail(int code, String message);

        void onSplashAdShow();

        void onSplashAdClick();

        void onSplashAdClose();
    }
}
