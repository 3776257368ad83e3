/*
 * Video feed ad keeping its cover, duration (15 s by default) and listener in public fields; it
 * fires no events.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the CSJ ad SDK's video feed ad.
 */
public class TTFeedAd extends TTNativeAd {
    public TTImage videoCoverImage;
    public double videoDuration = 15;
    public boolean canInterruptVideoPlay;
    public VideoAdListener videoAdListener;

    TTFeedAd(Context context, String title) {
        super(context, title);
    }

    public TTImage getVideoCoverImage() {
        return videoCoverImage;
    }

    /** In seconds. */
    public double getVideoDuration() {
        return videoDuration;
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
        this.canInterruptVideoPlay = canInterrupt;
    }

    public void setVideoAdListener(VideoAdListener listener) {
        this.videoAdListener = listener;
    }

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }
}
