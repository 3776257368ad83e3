/*
 * Every feed loader turns each item of a load into one of these and reports the whole list at
 * once, or one error.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.drawvideo.AdInfo;

import java.util.List;

/**
 * One loaded feed ad: its AdInfo and the network's view (null for a self-rendered ad).
 */
public interface UnionFeedAd {
    AdInfo getAdInfo();

    View getAdView();

    interface UnionFeedAdListener {
        void onFeedAdLoad(List<UnionFeedAd> ads);

        void onError(int code, String message);
    }
}
