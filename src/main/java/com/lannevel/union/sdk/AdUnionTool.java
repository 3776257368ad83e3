/*
 * Keeps one process-wide instance and the application context that every adapter reads through
 * AdCallbacks.context(). That context stays null until init runs, so init must come before any
 * load. Network app ids come from the ADX setting handed over at init.
 */
package com.lannevel.union.sdk;

import android.app.Application;
import android.content.Context;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/**
 * The library's start: init hands the application and the ADX setting to the ADX SDK and tracks
 * the app's resumed activity.
 */
public final class AdUnionTool {
    /**
     * Created eagerly with the class, so getAdTool never returns null.
     */
    private static final AdUnionTool INSTANCE = new AdUnionTool();
    private Context context;

    public static AdUnionTool getAdTool() {
        return INSTANCE;
    }

    public void init(Application application, String adxSetting) {
        this.context = application;
        AdTool.getAdTool().init(application, adxSetting);
        application.registerActivityLifecycleCallbacks(UnionActivityUtils.getInstance());
    }

    public Context getContext() {
        return context;
    }

    /** The app id of a network ("gdt", "tt", "ks", "ssp", "noah", "smb") from the ADX setting. */
    public String getAppId(String network) {
        return AdTool.getAdTool().getAdxManager().getAppId(network);
    }
}
