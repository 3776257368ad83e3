package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Kuaishou ad SDK's loader. Each load answers on the main thread: ads for a
 * non-empty position id, an error for an empty one.
 */
public final class KsLoadManager {
    public static final int ERROR_NO_POS_ID = 40003;
    private final Context context;

    public KsLoadManager(Context context) {
        this.context = context;
    }

    public void loadSplashScreenAd(String appId, String posId, LoadListener<KsSplashScreenAd> listener) {
        load(posId, 1, new Factory<KsSplashScreenAd>() {
            @Override
            public KsSplashScreenAd create(String description) {
                return new KsSplashScreenAd(context);
            }
        }, listener);
    }

    public void loadFeedAd(String appId, String posId, int count, LoadListener<KsFeedAd> listener) {
        load(posId, count, new Factory<KsFeedAd>() {
            @Override
            public KsFeedAd create(String description) {
                return new KsFeedAd(context, description);
            }
        }, listener);
    }

    public void loadDrawAd(String appId, String posId, int count, LoadListener<KsDrawAd> listener) {
        load(posId, count, new Factory<KsDrawAd>() {
            @Override
            public KsDrawAd create(String description) {
                return new KsDrawAd(context);
            }
        }, listener);
    }

    /**
     * Makes max(count, 1) ads locally, unlike the real SDK, which requests them over the network;
     * appId goes unused here.
     */
    private <T> void load(final String posId, final int count, final Factory<T> factory,
                          final LoadListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onError(ERROR_NO_POS_ID, "position id is empty");
                    return;
                }
                List<T> ads = new ArrayList<T>();
                for (int i = 1; i <= Math.max(count, 1); i++) {
                    ads.add(factory.create("ks " + posId + " #" + i));
                }
                listener.onLoad(ads);
            }
        });
    }

    private interface Factory<T> {
        T create(String description);
    }

    public interface LoadListener<T> {
        void onError(int code, String message);

        void onLoad(List<T> ads);
    }
}
