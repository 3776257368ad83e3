package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the CSJ ad SDK's ad loader. Each load answers on the main thread: ads for a
 * non-empty code id, an error for an empty one.
 */
public final class TTAdNative {
    public static final int ERROR_NO_CODE_ID = 40004;
    private final Context context;

    public TTAdNative(Context context) {
        this.context = context;
    }

    public void loadSplashAd(String appId, String codeId, int timeoutMs, LoadListener<CSJSplashAd> listener) {
        load(codeId, 1, new Factory<CSJSplashAd>() {
            @Override
            public CSJSplashAd create(String title) {
                return new CSJSplashAd(context);
            }
        }, listener);
    }

    public void loadFeedAd(String appId, String codeId, int count, LoadListener<TTFeedAd> listener) {
        load(codeId, count, new Factory<TTFeedAd>() {
            @Override
            public TTFeedAd create(String title) {
                return new TTFeedAd(context, title);
            }
        }, listener);
    }

    public void loadDrawFeedAd(String appId, String codeId, int count, LoadListener<TTDrawFeedAd> listener) {
        load(codeId, count, new Factory<TTDrawFeedAd>() {
            @Override
            public TTDrawFeedAd create(String title) {
                return new TTDrawFeedAd(context, title);
            }
        }, listener);
    }

    public void loadExpressDrawFeedAd(String appId, String codeId, int count,
                                      LoadListener<TTNativeExpressAd> listener) {
        load(codeId, count, new Factory<TTNativeExpressAd>() {
            @Override
            public TTNativeExpressAd create(String title) {
                return new TTNativeExpressAd(context);
            }
        }, listener);
    }

    /**
     * Makes max(count, 1) ads locally, unlike the real SDK, which requests them over the network;
     * the appId and timeoutMs arguments go unused here, so a load never times out.
     */
    private <T> void load(final String codeId, final int count, final Factory<T> factory,
                          final LoadListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(codeId)) {
                    listener.onError(ERROR_NO_CODE_ID, "code id is empty");
                    return;
                }
                List<T> ads = new ArrayList<T>();
                for (int i = 1; i <= Math.max(count, 1); i++) {
                    ads.add(factory.create("tt " + codeId + " #" + i));
                }
                listener.onLoad(ads);
            }
        });
    }

    private interface Factory<T> {
        T create(String title);
    }

    public interface LoadListener<T> {
        void onError(int code, String message);

        void onLoad(List<T> ads);
    }
}
