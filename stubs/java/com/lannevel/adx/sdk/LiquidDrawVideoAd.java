/*
 * Draw video ad over a blank FrameLayout; once destroyed, startVideo leaves playing false, and
 * render stays silent while no listener is set.
 */
package com.lannevel.adx.sdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the ADX SDK's draw video ad, as AdTool.loadDrawAd serves it: its title comes from
 * the request, render() reports success with the view's size, startVideo() starts playing.
 */
public final class LiquidDrawVideoAd {
    private final View view;
    private final String id;
    public InteractionListener listener;
    public double duration = 15;
    public boolean playing;
    public boolean destroyed;

    LiquidDrawVideoAd(Context context, String unitId) {
        this.view = new FrameLayout(context);
        this.id = unitId;
    }

    public View getView() {
        return view;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return "adx " + id;
    }

    public double getDuration() {
        return duration;
    }

    public void destroy() {
        destroyed = true;
        playing = false;
    }

    public void startVideo() {
        playing = !destroyed;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        if (listener != null) {
            listener.onRenderSuccess(view, view.getWidth(), view.getHeight());
        }
    }

    public interface InteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface LoadListener {
        void onError(int code, String message);

        void onLoad(LiquidDrawVideoAd ad);
    }
}
