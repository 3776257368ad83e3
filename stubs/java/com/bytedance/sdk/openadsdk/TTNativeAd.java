package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Stand-in for the CSJ ad SDK's native ad: title and view from the request; a click on a
 * registered view reaches the interaction listener.
 */
public class TTNativeAd {
    private final View adView;
    private final String title;
    public int interactionType = TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    public TTImage icon;
    public String buttonText = "查看详情";
    public AdInteractionListener interactionListener;
    public TTAppDownloadListener downloadListener;
    public boolean destroyed;

    TTNativeAd(Context context, String title) {
        this.adView = new FrameLayout(context);
        this.title = title;
    }

    public View getAdView() {
        return adView;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Gives the title in this stub, unlike the real SDK, whose ads carry description text of their
     * own.
     */
    public String getDescription() {
        return title;
    }

    public String getButtonText() {
        return buttonText;
    }

    public TTImage getIcon() {
        return icon;
    }

    /**
     * A blank 28 by 16 bitmap in this stub, unlike the real SDK, which gives the logo image of the
     * ad's source.
     */
    public Bitmap getAdLogo() {
        return Bitmap.createBitmap(28, 16, Bitmap.Config.ARGB_8888);
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews,
                                           List<View> creativeViews, AdInteractionListener listener) {
        this.interactionListener = listener;
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    interactionListener.onAdClicked(v, TTNativeAd.this);
                }
            });
        }
        for (View view : creativeViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    interactionListener.onAdCreativeClick(v, TTNativeAd.this);
                }
            });
        }
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    public void destroy() {
        destroyed = true;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
