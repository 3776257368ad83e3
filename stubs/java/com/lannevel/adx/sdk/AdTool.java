package com.lannevel.adx.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the maker's ADX SDK entry point (an ad service, not rebuilt). init takes the JSON
 * setting that the ADX server would send; draw ads are served locally on the main thread.
 */
public final class AdTool {
    private static final AdTool INSTANCE = new AdTool();
    private Context context;
    private AdxManager adxManager = new AdxManager(new JSONObject());

    public static AdTool getAdTool() {
        return INSTANCE;
    }

    public void init(Context context, String setting) {
        this.context = context;
        try {
            this.adxManager = new AdxManager(new JSONObject(setting));
        } catch (JSONException e) {
            throw new IllegalArgumentException("ADX setting is not JSON", e);
        }
    }

    public Context getContext() {
        return context;
    }

    public AdxManager getAdxManager() {
        return adxManager;
    }

    /** Answers on the main thread: an ad for a non-empty unit id, an error for an empty one. */
    public void loadDrawAd(final String unitId, final LiquidDrawVideoAd.LoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unitId)) {
                    listener.onError(40001, "empty unit id");
                } else {
                    listener.onLoad(new LiquidDrawVideoAd(context, unitId));
                }
            }
        });
    }
}
