/*
 * Draw ad whose FrameLayout, made from the activity or else the stored context, is built once.
 */
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the Kuaishou ad SDK's draw video ad: one view, built on first use against the
 * given activity.
 */
public class KsDrawAd {
    private final Context context;
    private View drawView;
    public AdInteractionListener listener;

    KsDrawAd(Context context) {
        this.context = context;
    }

    public View getDrawView(Activity activity) {
        if (drawView == null) {
            drawView = new FrameLayout(activity != null ? activity : context);
        }
        return drawView;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }
}
