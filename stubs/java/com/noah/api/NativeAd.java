/*
 * load ignores appId and builds max(count, 1) ads, each over a blank FrameLayout and titled by
 * slot key and index; count 0 yields one.
 */
package com.noah.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Noah ad SDK's feed ad. load answers on the main thread: ads for a non-empty
 * slot key, an error for an empty one.
 */
public class NativeAd {
    private final String title;
    private final View adView;

    NativeAd(String title, View adView) {
        this.title = title;
        this.adView = adView;
    }

    public String getTitle() {
        return title;
    }

    public View getAdView() {
        return adView;
    }

    public static void load(final Context context, String appId, final String slotKey, final int count,
                            final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slotKey)) {
                    listener.onAdError(SplashAd.ERROR_NO_SLOT_KEY, "slot key is empty");
                    return;
                }
                List<NativeAd> ads = new ArrayList<NativeAd>();
                for (int i = 1; i <= Math.max(count, 1); i++) {
                    ads.add(new NativeAd("noah " + slotKey + " #" + i, new FrameLayout(context)));
                }
                listener.onAdLoaded(ads);
            }
        });
    }

    public interface AdListener {
        void onAdLoaded(List<NativeAd> ads);

        void onAdError(int code, String message);
    }
}
