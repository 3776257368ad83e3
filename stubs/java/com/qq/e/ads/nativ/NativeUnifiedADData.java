package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;

import java.util.List;

/**
 * Stand-in for the GDT ad SDK's self-rendered ad: its title comes from the request; bound click
 * views report clicks to the event listener; bindMediaView puts the video view into the given
 * container.
 */
public class NativeUnifiedADData {
    public static final int AD_PATTERN_TYPE_VIDEO = 2;
    private final Context context;
    private final String title;
    public int adPatternType = AD_PATTERN_TYPE_VIDEO;
    public boolean appAd;
    public String appName;
    public String iconUrl;
    public int appStatus;
    public int progress;
    /** Milliseconds. */
    public int videoDuration = 15000;
    public VideoOption videoOption;
    public NativeADEventListener eventListener;
    public NativeADMediaListener mediaListener;
    public boolean destroyed;
    public int resumeCount;

    NativeUnifiedADData(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public AppMiitInfo getAppMiitInfo() {
        return appAd ? new AppMiitInfo(appName) : null;
    }

    public boolean isAppAd() {
        return appAd;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getAdPatternType() {
        return adPatternType;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public int getProgress() {
        return progress;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    /**
     * In this stub this only sets click listeners: the logo is not added and onADExposed is never
     * called, unlike the real SDK.
     */
    public void bindAdToView(Context context, ViewGroup container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews, List<View> creativeViews) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onADClicked();
                }
            }
        };
        for (View view : clickViews) {
            view.setOnClickListener(click);
        }
        for (View view : creativeViews) {
            view.setOnClickListener(click);
        }
    }

    /**
     * Only stores option and listener and adds an empty frame; no video plays and no media
     * callback fires in this stub.
     */
    public void bindMediaView(ViewGroup mediaView, VideoOption option, NativeADMediaListener listener) {
        this.videoOption = option;
        this.mediaListener = listener;
        mediaView.removeAllViews();
        mediaView.addView(new FrameLayout(context));
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * resume and destroy only record the call here.
     */
    public void resume() {
        resumeCount++;
    }

    public void destroy() {
        destroyed = true;
    }

    public static final class AppMiitInfo {
        private final String appName;

        AppMiitInfo(String appName) {
            this.appName = appName;
        }

        public String getAppName() {
            return appName;
        }
    }
}
