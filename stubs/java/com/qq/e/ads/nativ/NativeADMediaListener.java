package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT ad SDK: events of a native ad's video.
 */
public interface NativeADMediaListener {
    void onVideoInit();

    void onVideoLoading();

    void onVideoReady();

    void onVideoLoaded(int duration);

    void onVideoError(AdError error);

    void onVideoStart();

    void onVideoStop();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompleted();

    void onVideoClicked();
}
