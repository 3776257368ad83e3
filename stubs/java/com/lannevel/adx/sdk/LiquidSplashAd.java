package com.lannevel.adx.sdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the ADX SDK's splash ad: a view and the listener that the ad's events go to.
 */
public final class LiquidSplashAd {
    private final View view;
    public InteractionListener listener;

    public LiquidSplashAd(Context context) {
        this.view = new FrameLayout(context);
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public View getView() {
        return view;
    }

    public interface InteractionListener {
        void onAdClick(View view);

        void onAdShow(View view);

        void onAdTimeOver();

        void onAdSkip();
    }
}
