/*
 * Express ad over a blank FrameLayout: setters only store values, destroy only sets a flag, and
 * render reports to the interaction listener, failing with code 40002 after destroy, else
 * succeeding with the view's width and height.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the CSJ ad SDK's express (SDK-rendered) ad: render() reports success with the
 * view's size.
 */
public class TTNativeExpressAd {
    private final View expressAdView;
    public int interactionType = TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    public boolean canInterruptVideoPlay;
    public boolean destroyed;
    public ExpressAdInteractionListener interactionListener;
    public ExpressVideoAdListener videoAdListener;
    public TTAppDownloadListener downloadListener;

    TTNativeExpressAd(Context context) {
        this.expressAdView = new FrameLayout(context);
    }

    public View getExpressAdView() {
        return expressAdView;
    }

    public void destroy() {
        destroyed = true;
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
        this.canInterruptVideoPlay = canInterrupt;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
        this.videoAdListener = listener;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    public void render() {
        if (interactionListener == null) {
            return;
        }
        if (destroyed) {
            interactionListener.onRenderFail(expressAdView, "ad destroyed", 40002);
        } else {
            interactionListener.onRenderSuccess(expressAdView, expressAdView.getWidth(), expressAdView.getHeight());
        }
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }
}
