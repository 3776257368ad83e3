/*
 * One wrapper type hides which network served a draw video ad. Callers render, resume, release or
 * destroy it, and follow it through three listener types: render and click results, playback, and
 * clicks on custom elements.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.drawvideo.AdInfo;

/**
 * A full-screen (draw) video ad from one of several networks.
 */
public interface UnionDrawVideoAd {
    void destroy();

    AdInfo getAdInfo();

    String getCacheTime();

    String getCpm();

    View getDrawView();

    String getId();

    int getProType();

    String getSource();

    String getTitle();

    double getVideoDuration();

    String getWfSort();

    boolean isValid();

    void release();

    void render();

    void resume();

    void setAdInfo(AdInfo adInfo);

    void setCustomItemClickListener(CustomItemClickListener listener);

    void setInteractionListener(InteractionListener listener);

    void setVideoListener(VideoListener listener);

    String source();

    interface InteractionListener {
        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String message, int code);

        void onAdClick(View view, int type);

        void onAdShow(View view, int type);
    }

    /**
     * Playback from load to completion; onProgressUpdate gives position and total together, and
     * onVideoError passes the network's error code with an extra code.
     */
    interface VideoListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();
    }

    /**
     * Actions on elements the caller draws itself; only onTitleClick carries a type.
     */
    interface CustomItemClickListener {
        void onTitleClick(int type);

        void onDownload();

        void onCancel();
    }
}
