package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT ad SDK's splash ad. fetchAdOnly answers on the main thread (loaded for a
 * non-empty position id, no ad for an empty one); showAd puts the ad into the container and tells
 * the listener it was exposed.
 */
public class SplashAD {
    public static final int ERROR_NO_POS_ID = 4001;
    private final Context context;
    private final String posId;
    private View view;
    public final SplashADListener listener;
    public final int timeoutMs;

    public SplashAD(Context context, String appId, String posId, SplashADListener listener, int timeoutMs) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
        this.timeoutMs = timeoutMs;
    }

    /**
     * No ad is fetched and timeoutMs goes unread in this stub; the real SDK loads the splash over
     * the network.
     */
    public void fetchAdOnly() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(ERROR_NO_POS_ID, "position id is empty"));
                } else {
                    view = new FrameLayout(context);
                    listener.onADLoaded();
                }
            }
        });
    }

    public boolean isValid() {
        return view != null;
    }

    /**
     * No countdown follows, so onADDismissed never fires in this stub, unlike the real SDK.
     */
    public void showAd(ViewGroup container) {
        container.addView(view);
        listener.onADExposure();
    }

    public interface SplashADListener {
        void onADLoaded();

        void onNoAD(AdError error);

        void onADExposure();

        void onADClicked();

        void onADDismissed();
    }
}
