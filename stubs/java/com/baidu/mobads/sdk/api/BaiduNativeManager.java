package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu ad SDK's feed loader. Loads answer on the main thread: ads for a
 * non-empty ad place id, a failure for an empty one. Express ads come with their view.
 */
public class BaiduNativeManager {
    private final Context context;
    private final String adPlaceId;

    public BaiduNativeManager(Context context, String appId, String adPlaceId) {
        this.context = context;
        this.adPlaceId = adPlaceId;
    }

    public void loadFeedAd(int count, FeedAdListener listener) {
        load(count, false, listener);
    }

    public void loadExpressAd(int count, FeedAdListener listener) {
        load(count, true, listener);
    }

    /**
     * Makes max(count, 1) ads locally, unlike the real SDK, which requests them over the network,
     * so no load here fails for want of a network or an answer.
     */
    private void load(final int count, final boolean express, final FeedAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adPlaceId)) {
                    listener.onNativeFail(SplashAd.ERROR_NO_AD_PLACE_ID, "ad place id is empty");
                    return;
                }
                List<NativeResponse> ads = new ArrayList<NativeResponse>();
                for (int i = 1; i <= Math.max(count, 1); i++) {
                    ads.add(new NativeResponse("ssp " + adPlaceId + " #" + i,
                            express ? new FrameLayout(context) : null));
                }
                listener.onNativeLoad(ads);
            }
        });
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(int code, String message);
    }
}
