/*
 * Wraps one draw-video ad from one of four sources, tagged "tt", "ks", "gdt" or "adx", behind the
 * UnionDrawVideoAd interface, with one constructor per ad type that fixes the tag and stamps a
 * creation time. setInteractionListener is the real display entry point: it builds or requests the
 * ad view, wires SDK click, show, video and download callbacks to the caller's listeners and to
 * AdEventTracker, and reports render success either directly or through the SDK's own callback.
 * render() comes afterwards; its tt feed branch reads the holder that setInteractionListener
 * built, so that order is required. Play time is measured per segment in playStartMillis, and a
 * static countdown shows the remaining seconds in scene 1.
 */
package com.lannevel.union.sdk.drawvideo;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.adapter.TtAdLoader;
import com.lannevel.union.sdk.preload.BannerPreloadManager;
import com.lannevel.union.sdk.report.AdEventTracker;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.KSDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频流广告内部实例
 */
public final class DrawVideoAdImpl implements UnionDrawVideoAd {
    /**
     * Server metadata for this ad: cpm, ids, title, duration in milliseconds and tracking data.
     * Most getters read it, and every AdEventTracker call passes it along.
     */
    AdInfo adInfo;
    /**
     * One of "tt", "ks", "gdt" or "adx", fixed by the constructor. Every dispatch compares it
     * case-insensitively and also null-checks the matching ad handle.
     */
    private String source;
    /**
     * Start of the current play segment. It is reset to 0 after each pause report and set again
     * on each resume.
     */
    long playStartMillis = 0;
    /**
     * Wall-clock time of construction; isValid() and getCacheTime() both measure the ad's age from
     * it.
     */
    private long createTimeMillis = 0;
    /**
     * Each constructor sets exactly one of these five handles and leaves the rest null, so the
     * source tag plus a non-null check picks the branch. Both tt handle types share the tag "tt".
     */
    private LiquidDrawVideoAd adxDrawAd;
    /**
     * Self-rendered tt ad: its view is assembled here from this module's layouts around the SDK's
     * video view.
     */
    private TTDrawFeedAd ttDrawFeedAd;
    /**
     * Template tt ad: the SDK renders the whole view and hands it back through the express
     * callbacks.
     */
    private TTNativeExpressAd ttExpressAd;
    private KsDrawAd ksDrawAd;
    private NativeUnifiedADData gdtAd;
    /**
     * Holder for the tt layout used outside scenes 1, 2 and 3. setInteractionListener creates it
     * and render() reads it again to reset and animate the detail card.
     */
    DrawVideoAdViewHolder feedHolder;
    /**
     * Read only by the ks countdown ticks, whose catch blocks swallow any exception thrown while
     * updating it.
     */
    KSDrawVideoAdViewHolder ksHolder;
    /**
     * Built by createGdtView and read by every gdt callback, including the status-change and
     * countdown updates.
     */
    private GDTDrawVideoAdViewHolder gdtHolder;
    /**
     * Holder for the tt layout used in scenes 1, 2 and 3, built in setInteractionListener.
     */
    TTDrawVideoAdViewHolder ttDrawHolder;
    /**
     * Root view built here for tt feed and gdt ads. getDrawView returns it for those sources, so
     * it stays null until setInteractionListener has run.
     */
    private View drawView;
    /**
     * Set only once: setInteractionListener returns early while it is non-null. SDK callbacks read
     * it when they fire, so clearing it in release() silences them.
     */
    UnionDrawVideoAd.InteractionListener interactionListener;
    /**
     * Receives forwarded playback events. Callbacks read the field when they fire, so it can be
     * set before or after rendering.
     */
    VideoListener videoListener;
    /**
     * Detail animation of the tt feed layout. render() cancels the old one before loading a new
     * one, so repeated renders do not stack listeners.
     */
    private Animator detailAnimator;
    /**
     * Static, so one countdown is shared by every instance: starting a countdown on any ad cancels
     * the running one, and release() on any instance cancels it.
     */
    static CountDownTimer videoTimer;
    /**
     * Countdown time left in milliseconds. Each tick subtracts 1000 so a resume can restart the
     * timer from where the pause left off; for example 15000 at start becomes 10000 after five
     * ticks.
     */
    long remainingMillis;
    /**
     * Caller hooks for the title tap and the download confirmation dialog's buttons.
     */
    CustomItemClickListener customItemClickListener;
    /**
     * Handed to BannerPreloadManager.preloadDrawAdWf on every show event, so each exposure
     * triggers the next load for the same slot.
     */
    UnionAdSlot adSlot;
    /**
     * Layout variant. tt feed ads use one layout for 1, 2 and 3 and another for every other value;
     * gdt branches on 0, 1 and 3. Only the tt feed, ks and gdt constructors set it; the others
     * leave it at 0.
     */
    int scene;

    /**
     * Takes the scene from the slot, so adSlot must be non-null here; the other constructors only
     * store the slot.
     */
    public DrawVideoAdImpl(TTDrawFeedAd ad, AdInfo adInfo, UnionAdSlot adSlot) {
        this.source = "tt";
        this.ttDrawFeedAd = ad;
        this.adInfo = adInfo;
        createTimeMillis = System.currentTimeMillis();
        this.adSlot = adSlot;
        this.scene = adSlot.getScene();
    }

    /**
     * Template tt ad; scene is not set and stays 0, and render success arrives later from the
     * SDK's express callback.
     */
    public DrawVideoAdImpl(TTNativeExpressAd ad, AdInfo adInfo, UnionAdSlot adSlot) {
        this.source = "tt";
        this.ttExpressAd = ad;
        this.adInfo = adInfo;
        createTimeMillis = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * ks ad with an explicit scene, which picks whether the countdown runs when play starts.
     */
    public DrawVideoAdImpl(KsDrawAd ad, AdInfo adInfo, int scene, UnionAdSlot adSlot) {
        this.source = "ks";
        this.ksDrawAd = ad;
        this.adInfo = adInfo;
        this.scene = scene;
        createTimeMillis = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * adx ad; playback and rendering are delegated to the ad object itself.
     */
    public DrawVideoAdImpl(LiquidDrawVideoAd ad, AdInfo adInfo, UnionAdSlot adSlot) {
        this.source = "adx";
        this.adxDrawAd = ad;
        this.adInfo = adInfo;
        createTimeMillis = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * gdt ad with an explicit scene, which createGdtView uses to choose layout parts and the
     * countdown.
     */
    public DrawVideoAdImpl(NativeUnifiedADData ad, AdInfo adInfo, int scene, UnionAdSlot slot) {
        this.source = "gdt";
        this.gdtAd = ad;
        this.adInfo = adInfo;
        this.scene = scene;
        this.adSlot = slot;
        createTimeMillis = System.currentTimeMillis();
    }

    /**
     * Adds 0.5 before truncating so the result is rounded: 28 dp at density 3 gives 84.5, which
     * becomes 84; at density 2.75, 16 dp gives 44.5, which becomes 44.
     */
    private static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Forwards only to the gdt and tt feed handles. release() handles the adx and express ads and
     * clears listeners, timer and views.
     */
    @Override
    public void destroy() {
        if (gdtAd != null) {
            gdtAd.destroy();
        }
        if (ttDrawFeedAd != null) {
            ttDrawFeedAd.destroy();
        }
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    /**
     * Age in whole seconds as a string, using integer division: 12999 ms elapsed gives "12".
     */
    @Override
    public String getCacheTime() {
        return (System.currentTimeMillis() - createTimeMillis) / 1000 + "";
    }

    /**
     * Falls back to "0" when no AdInfo is attached.
     */
    @Override
    public String getCpm() {
        if (adInfo != null) {
            return adInfo.cpm;
        }
        return "0";
    }

    /**
     * For tt feed and gdt ads it returns the view built in setInteractionListener; for ks ads it
     * asks the SDK each time, using the current activity.
     */
    @Override
    public View getDrawView() {
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getView();
        } else if ("tt".equalsIgnoreCase(source) && ttDrawFeedAd != null) {
            return drawView;
        } else if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {
            return ttExpressAd.getExpressAdView();
        } else if ("ks".equalsIgnoreCase(source) && ksDrawAd != null) {
            return ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
        } else if ("gdt".equalsIgnoreCase(source) && gdtAd != null) {
            return drawView;
        }
        return null;
    }

    /**
     * adx ads supply their own id; every other source reads it from adInfo. Returns "" when the
     * handle or info is missing.
     */
    @Override
    public String getId() {
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getId();
        } else if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.adId;
        } else if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.adId;
        } else if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.adId;
        }
        return "";
    }

    /**
     * -1 marks an ad with no AdInfo attached.
     */
    @Override
    public int getProType() {
        if (adInfo == null) {
            return -1;
        }
        return adInfo.proType;
    }

    /**
     * Returns the constructor's tag; source() below returns the tag stored on adInfo instead, and
     * the two can differ.
     */
    @Override
    public String getSource() {
        return source;
    }

    @Override
    public String getTitle() {
        // Same pattern as getId: adx asks the ad and the others read adInfo.
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getTitle();
        } else if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        } else if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        } else if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        }
        return "";
    }

    @Override
    public double getVideoDuration() {
        // adx reports its own duration; the others convert adInfo's milliseconds to seconds, so
        // 15000 becomes 15.0.
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getDuration();
        } else if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.videoDuration / 1000f;
        } else if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.videoDuration / 1000f;
        } else if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.videoDuration / 1000f;
        }
        return 0;
    }

    @Override
    public String getWfSort() {
        if (adInfo == null) {
            return "";
        } else {
            return adInfo.wfSort;
        }
    }

    @Override
    public boolean isValid() {
        // Default lifetime is 1200000 ms, which is 20 minutes. A positive cacheValidMillis on
        // adInfo replaces it, while zero or a negative value keeps the default.
        long valid = 1200000;
        if (adInfo != null && adInfo.cacheValidMillis > 0) {
            valid = adInfo.cacheValidMillis;
        }
        // Example: with the default, an ad created 600000 ms ago is valid, while one created
        // 1200000 ms ago is not, because the comparison is strict.
        boolean current = (System.currentTimeMillis() - createTimeMillis < valid);
        return current;
    }

    /**
     * Releases native resources and cuts every link back to the caller. Because videoTimer is
     * static, this also stops a countdown that another instance started.
     */
    @Override
    public void release() {
        if (adxDrawAd != null) {
            adxDrawAd.destroy();
            adxDrawAd = null;
        }
        // The tt feed and ks handles are only dropped here; destroy() is what calls destroy on the
        // tt feed ad.
        if (ttDrawFeedAd != null) {
            ttDrawFeedAd = null;
        }
        if (ttExpressAd != null) {
            ttExpressAd.destroy();
        }
        if (ksDrawAd != null) {
            ksDrawAd = null;
        }
        feedHolder = null;
        gdtHolder = null;
        this.drawView = null;
        if (detailAnimator != null) {
            detailAnimator.cancel();
            detailAnimator = null;
        }
        if (videoTimer != null) {
            videoTimer.cancel();
            videoTimer = null;
        }
        this.interactionListener = null;
        this.videoListener = null;
        customItemClickListener = null;
    }

    /**
     * Runs after setInteractionListener. adx playback is posted to the main looper so startVideo
     * runs on the UI thread whatever thread calls render(). For tt feed ads outside scenes 1 to 3,
     * it replays the detail card sequence.
     */
    @Override
    public void render() {
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    adxDrawAd.startVideo();
                }
            });
        } else if ("tt".equalsIgnoreCase(source) && ttDrawFeedAd != null) {
            // Scenes 1, 2 and 3 use the layout without the detail card, so only the other scenes
            // animate here.
            if (scene != 1 && scene != 2 && scene != 3) {
                if (detailAnimator != null) {
                    detailAnimator.cancel();
                    detailAnimator = null;
                }
                // Resets the layout to its starting state so a repeated render plays from the
                // beginning: the button is hidden, the card is parked 1000 px to the left, and the
                // detail block is back at 0.
                feedHolder.btn_video_ad_action.setVisibility(View.GONE);
                feedHolder.rl_ad_detail_card.setVisibility(View.GONE);
                feedHolder.rl_ad_detail_card.setTranslationX(-1000);
                feedHolder.rl_ad_detail_card.clearAnimation();
                feedHolder.ll_ad_detail.setTranslationX(0);
                feedHolder.ll_ad_detail.clearAnimation();
                feedHolder.btn_video_ad_action.setSelected(false);
                // The animator comes from resources, so its timing and properties live in the
                // animator XML; here it only gets its target.
                detailAnimator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
                detailAnimator.setTarget(feedHolder.ll_ad_detail);
                // The listener and its posts act on this holder, also after release() drops it.
                final DrawVideoAdViewHolder holder = feedHolder;
                detailAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // 延迟3000毫秒后显示
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder.btn_video_ad_action.setVisibility(View.VISIBLE);
                            }
                        }, 3000);
                        // Switches the button to its selected state 5000 ms after the animation
                        // starts, which is 2000 ms after it became visible.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder.btn_video_ad_action.setSelected(true);
                            }
                        }, 5000);
                    }

                    // When the detail block finishes, the card is made visible and slides from
                    // -1000 to 0 over 300 ms.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        holder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                        holder.rl_ad_detail_card.animate()
                                .translationX(0)
                                .setDuration(300)
                                .start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                detailAnimator.start();
            }

        }
    }

    /**
     * Only gdt ads need an explicit resume here; the other sources manage playback themselves.
     */
    @Override
    public void resume() {
        if (this.gdtAd != null) {
            this.gdtAd.resume();
        }
    }

    @Override
    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }


    @Override
    public void setCustomItemClickListener(CustomItemClickListener customItemClickListener) {
        this.customItemClickListener = customItemClickListener;
    }

    /**
     * Does the actual view building and callback wiring for all sources, and reports render
     * success to the listener. A second call is ignored once a listener is set, so callbacks are
     * never wired twice.
     */
    @Override
    public void setInteractionListener(InteractionListener listener) {
        if (interactionListener != null) {
            return;
        }
        interactionListener = listener;
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            // The adx adapter forwards only render success; the adx click and show events are not
            // passed on through this adapter.
            adxDrawAd.setInteractionListener(new com.lannevel.adx.sdk.LiquidDrawVideoAd.InteractionListener() {

                @Override
                public void onAdClicked(View view, int type) {

                }

                @Override
                public void onAdShow(View view, int type) {

                }

                @Override
                public void onRenderFail(View view, String msg, int code) {

                }

                @Override
                public void onRenderSuccess(View drawVideoAdView, float width, float height) {
                    listener.onRenderSuccess(drawVideoAdView, width, height);
                }
            });
            // Rendering starts only after the adapter is in place, so its success callback cannot
            // be missed.
            adxDrawAd.render();
        } else if ("tt".equalsIgnoreCase(source) && ttDrawFeedAd != null) {
            // Scenes 1, 2 and 3 inflate the tt scene layout; all other scenes go to the
            // detail-card layout below.
            if (scene == 1 || scene == 2 || scene == 3) {
                if (ttDrawFeedAd != null) {
                    final Context context = AdUnionTool.getAdTool().getContext();
                    ttDrawFeedAd.setCanInterruptVideoPlay(true);
                    // Inflated with no parent; the caller attaches it through onRenderSuccess or
                    // getDrawView.
                    drawView = LayoutInflater.from(context).inflate(R.layout.listitem_tt_ad_draw_video, null);
                    ttDrawHolder = new TTDrawVideoAdViewHolder(drawView);
                    // In scene 3 the info bar starts hidden and slides in from below after the ad
                    // is shown (see onAdShow).
                    if (scene == 3) {
                        ttDrawHolder.adInfoContainer.setVisibility(View.GONE);
                    } else {
                        ttDrawHolder.adInfoContainer.setVisibility(View.VISIBLE);
                    }
                    ttDrawHolder.video_layout.setVisibility(View.VISIBLE);
                    // The SDK supplies the playing video view, which is placed into video_layout
                    // at the end of this branch.
                    View adView = ttDrawFeedAd.getAdView();
                    ttDrawFeedAd.setCanInterruptVideoPlay(true);
                    if (ttDrawFeedAd.getVideoCoverImage() != null && ttDrawFeedAd.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(context).load(ttDrawFeedAd.getVideoCoverImage().getImageUrl()).into(ttDrawHolder.img_thumb);
                    }
                    ttDrawHolder.ad_title.setText(ttDrawFeedAd.getTitle());
                    // The action label is the download text for download-type ads and the landing
                    // text for the rest.
                    ttDrawHolder.ad_action.setText(ttDrawFeedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                    // Only scene 1 shows the countdown label, and only when a positive duration is
                    // known; its description is the fixed reward text rather than the title.
                    if (scene == 1) {
                        if (adInfo != null && adInfo.videoDuration > 0) {
                            ttDrawHolder.ad_video_time.setVisibility(View.VISIBLE);
                        } else {
                            ttDrawHolder.ad_video_time.setVisibility(View.GONE);
                        }
                        ttDrawHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
                    } else {
                        ttDrawHolder.ad_video_time.setVisibility(View.GONE);
                        ttDrawHolder.tv_ad_desc.setText(ttDrawFeedAd.getTitle());
                    }
                    // Views whose taps go straight to the SDK's click handling. The creative list
                    // stays empty here.
                    List<View> clickViewList = new ArrayList<View>();
                    clickViewList.add(ttDrawHolder.layout_container_ad);
                    List<View> creativeViewList = new ArrayList<View>();

                    //自定义下载视图
                    if (ttDrawFeedAd.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        // For landing ads the title bar is an ordinary click view.
                        clickViewList.add(ttDrawHolder.layoutTitle);
                    } else {
                        // For download ads the title bar asks for confirmation first instead of
                        // starting the download.
                        ttDrawHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final Dialog downloadSureDialog = UnionSDKDialog.showDownloadSureDialog(context,
                                        new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                            @Override
                                            public void onDownload() {
                                                // Confirming clicks layoutAction, a registered click
                                                // view, so the download goes through the SDK's
                                                // normal click path and its tracking.
                                                ttDrawHolder.layoutAction.performClick();
                                                if (customItemClickListener != null) {
                                                    customItemClickListener.onDownload();
                                                }
                                            }

                                            @Override
                                            public void onCancel() {
                                                if (customItemClickListener != null) {
                                                    customItemClickListener.onCancel();
                                                }
                                            }
                                        }, adInfo);
                                // The title-click hook fires even when the dialog cannot be shown.
                                if (customItemClickListener != null) {
                                    customItemClickListener.onTitleClick(ttDrawFeedAd.getInteractionType());
                                }
                                // The dialog is shown only while the current activity exists and
                                // is neither destroyed nor finishing.
                                if (UnionActivityUtils.getInstance().getCurrentActivity() != null
                                        && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed()
                                        && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                    downloadSureDialog.show();
                                }
                            }
                        });
                    }
                    // The action bar is always registered as a click view, whatever the
                    // interaction type.
                    clickViewList.add(ttDrawHolder.layoutAction);

                    // Registers the container for exposure tracking; the SDK then drives the click
                    // and show callbacks below.
                    ttDrawFeedAd.registerViewForInteraction(ttDrawHolder.layout_container_ad, clickViewList, creativeViewList,
                            new TTNativeAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked(View view, TTNativeAd ad) {
                                    onAdCreativeClick(view, ad);
                                }

                                @Override
                                public void onAdCreativeClick(View view, TTNativeAd ad) {
                                    AdEventTracker.onAdClick(adInfo);
                                    // The registered views are click views, so onAdClicked counts
                                    // their clicks here too.
                                    if (interactionListener != null) {
                                        interactionListener.onAdClick(view, 0);
                                    }
                                }

                                // Each show notifies the caller, records both the show and
                                // exposure events, and triggers preloading for the slot.
                                @Override
                                public void onAdShow(TTNativeAd ad) {
                                    if (interactionListener != null) {
                                        interactionListener.onAdShow(null, 0);
                                    }
                                    AdEventTracker.onAdShow(adInfo);
                                    AdEventTracker.reportExposure(adInfo);
                                    BannerPreloadManager.getInstance().preloadDrawAdWf(adSlot);

                                    // 场景3下延迟3s后广告信息栏从下方滑入
                                    final RelativeLayout containerLayout = ttDrawHolder != null ? ttDrawHolder.adInfoContainer : null;
                                    if (containerLayout != null) {
                                        try {
                                            if (scene == 3) {
                                                // In scene 3 the bar stays hidden for 3000 ms, then
                                                // the inner post adds 500 ms before the 400 ms
                                                // slide. It appears 3500 ms after the show and is
                                                // fully in place at 3900 ms.
                                                containerLayout.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (containerLayout != null) {

                                                            // 动画：从下面进场
                                                            final TranslateAnimation animation = new TranslateAnimation(
                                                                    Animation.RELATIVE_TO_SELF, 0.0f, // fromXType, fromXValue
                                                                    Animation.RELATIVE_TO_SELF, 0.0f, // toXType, toXValue
                                                                    Animation.RELATIVE_TO_SELF, 1f,   // fromYType, fromYValue
                                                                    Animation.RELATIVE_TO_SELF, 0.0f  // toYType, toYValue
                                                            );
                                                            animation.setDuration(400); // 动画时长（毫秒）

                                                            containerLayout.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    containerLayout.setVisibility(View.VISIBLE);
                                                                    containerLayout.startAnimation(animation);
                                                                }
                                                            }, 500); // 0.5秒后执行动画
                                                        }
                                                    }
                                                }, 3000);
                                            }
                                        }catch (Exception e){
                                        }
                                    }
                                }
                            });

                    // Shared playback hooks: start and continue stamp playStartMillis, and pause
                    // reports the elapsed segment.
                    ttDrawFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ad) {
                            playStartMillis = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }

                            // The countdown runs only in scene 1 with a known positive duration,
                            // and any running timer, including another instance's, is cancelled
                            // first.
                            if (scene == 1 && adInfo != null && adInfo.videoDuration > 0) {
                                if (videoTimer != null) {
                                    videoTimer.cancel();
                                    videoTimer = null;
                                }
                                // Example: a videoDuration of 15000 starts a 15-second countdown
                                // ticking every 1000 ms.
                                remainingMillis = (long) adInfo.videoDuration;
                                videoTimer = new CountDownTimer(remainingMillis, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        try {
                                            remainingMillis = remainingMillis - 1000;
                                            // Shows whole seconds left: 14500 ms left shows "14s".
                                            // A negative value shows "0s"; any failure updating
                                            // the label is swallowed.
                                            if (millisUntilFinished < 0) {
                                                ttDrawHolder.ad_video_time.setText("0s");
                                            } else {
                                                ttDrawHolder.ad_video_time.setText((millisUntilFinished / 1000 + "s"));
                                            }
                                        } catch (Exception e) {
                                        }
                                    }

                                    @Override
                                    public void onFinish() {

                                    }
                                };
                                videoTimer.start();
                            }
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ad) {
                            // Reports the segment length: start at 1000 and pause at 6500 report
                            // 5500 ms. Resetting to 0 marks that no segment is open until start or
                            // continue stamps a new time.
                            AdEventTracker.reportPlayDuration(adInfo,
                                    System.currentTimeMillis() - playStartMillis);
                            playStartMillis = 0;
                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }
                            // Pausing cancels the countdown but leaves remainingMillis as it was.
                            if (videoTimer != null) {
                                videoTimer.cancel();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ad) {
                            playStartMillis = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            if (videoListener != null) {
                                videoListener.onProgressUpdate(current, duration);
                            }
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ad) {
                            AdEventTracker.onVideoComplete(adInfo);
                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }
                        }

                        // Play errors are forwarded to the caller and reported to the tracker
                        // under code 60009, with the SDK's two codes joined as "error:extra".
                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            if (videoListener != null) {
                                videoListener.onVideoError(errorCode, extraCode);
                            }
                            AdEventTracker.reportError(adInfo.requestInfo, "tt",
                                    60009, errorCode + ":" + extraCode);
                        }

                        @Override
                        public void onVideoLoad(TTFeedAd ttFeedAd) {
                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }
                        }
                    });

                    // Download tracking is wired only for download-type ads.
                    if (ttDrawFeedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        ttDrawFeedAd.setDownloadListener(new TTAppDownloadListener() {
                            // These flags belong to this one listener, so download start and
                            // download finish are each reported at most once for this
                            // registration, however often the SDK repeats the event.
                            private boolean activeReported;
                            private boolean finishReported;

                            @Override
                            public void onIdle() {
                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!activeReported) {
                                    AdEventTracker.onDownloadStart(adInfo);
                                    activeReported = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                // Besides the finish event, the ad's download URL is passed to
                                // TtAdLoader.report when AdInfo is present.
                                if (!finishReported) {
                                    AdEventTracker.onDownloadFinish(adInfo);
                                    if (adInfo != null) {
                                        TtAdLoader.report(adInfo.downloadUrl, adInfo);
                                    }
                                    finishReported = true;
                                }
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                            }
                        });
                    }
                    // Clears the container before adding, so a rebuild leaves exactly one video
                    // view in it.
                    ttDrawHolder.video_layout.removeAllViews();
                    ttDrawHolder.video_layout.addView(adView);
                }
            } else {
                // Detail-card layout: icons, texts, the progress bar and the close button are
                // filled in from the SDK's ad fields.
                if (ttDrawFeedAd != null) {
                    final Context context = AdUnionTool.getAdTool().getContext();
                    ttDrawFeedAd.setCanInterruptVideoPlay(true);
                    drawView = LayoutInflater.from(context).inflate(R.layout.listitem_ad_draw_video, null);
                    feedHolder = new DrawVideoAdViewHolder(drawView);
                    feedHolder.video_layout.setVisibility(View.VISIBLE);
                    View adView = ttDrawFeedAd.getAdView();
                    ttDrawFeedAd.setCanInterruptVideoPlay(true);
                    // Both icon slots use the ad's icon URL when there is one; otherwise they fall
                    // back to the SDK's logo bitmap.
                    if (ttDrawFeedAd.getIcon() != null && ttDrawFeedAd.getIcon().getImageUrl() != null) {
                        Glide.with(context).load(ttDrawFeedAd.getIcon().getImageUrl()).into(feedHolder.iv_head_icon);
                        Glide.with(context).load(ttDrawFeedAd.getIcon().getImageUrl()).into(feedHolder.iv_app_icon);
                    } else {
                        feedHolder.iv_head_icon.setImageBitmap(ttDrawFeedAd.getAdLogo());
                        feedHolder.iv_app_icon.setImageBitmap(ttDrawFeedAd.getAdLogo());
                    }
                    if (ttDrawFeedAd.getVideoCoverImage() != null && ttDrawFeedAd.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(context).load(ttDrawFeedAd.getVideoCoverImage().getImageUrl()).into(feedHolder.img_thumb);
                    }
                    feedHolder.user_nick_name.setText(ttDrawFeedAd.getTitle());
                    feedHolder.tv_app_name.setText(ttDrawFeedAd.getTitle());
                    feedHolder.tv_desc.setText(ttDrawFeedAd.getDescription());
                    feedHolder.tv_app_desc.setText(ttDrawFeedAd.getDescription());
                    // The logo icon is sized to 28 by 16 dp through dpToPx so it lines up with the
                    // description text.
                    Drawable icon = context.getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
                    icon.setBounds(0, 0, dpToPx(context, 28), dpToPx(context, 16));
                    ImageSpan imageSpan = new ImageSpan(icon);
                    // The span covers characters 1 to 3, so "ad" is drawn as the logo image and
                    // the leading space separates it from the description.
                    SpannableString spannableString = new SpannableString(" ad");
                    spannableString.setSpan(imageSpan, 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    feedHolder.tv_desc.append(spannableString);

                    feedHolder.video_layout.removeAllViews();
                    feedHolder.video_layout.addView(adView);
                    // Converts the SDK duration with a factor of 1000, so 15.2 becomes 15200 as
                    // the progress bar maximum.
                    int time = (int) (ttDrawFeedAd.getVideoDuration() * 1000);
                    feedHolder.pb_ad.setMax(time);
                    // The close button and its slide act on this holder, also after release()
                    // drops it.
                    final DrawVideoAdViewHolder holder = feedHolder;
                    // Closing slides the card 1000 px to the left over 300 ms; the detail block
                    // returns to 0 only if the card really ended at -1000.
                    feedHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holder.rl_ad_detail_card.animate()
                                    .translationX(-1000)
                                    .setDuration(300)
                                    .setListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animator) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animator) {
                                            // The exact comparison skips the second slide when the
                                            // card slide ended early, for example when another
                                            // animation on it replaced this one.
                                            if (holder.rl_ad_detail_card.getTranslationX() == -1000) {
                                                holder.ll_ad_detail.animate().translationX(0).setDuration(300).start();
                                            }
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animator) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animator) {

                                        }
                                    })
                                    .start();
                        }
                    });
                    // Selected state is set on the text action at once, while render() sets the
                    // button's selected state later through the animation.
                    feedHolder.tv_video_ad_action.setSelected(true);
                    // When the button text equals the view_detail string, " >" is appended to both
                    // labels; any other text is copied as is.
                    if (context.getResources().getString(R.string.view_detail).equals(ttDrawFeedAd.getButtonText())) {
                        feedHolder.btn_video_ad_action.setText(ttDrawFeedAd.getButtonText() + " >");
                        feedHolder.tv_video_ad_action.setText(ttDrawFeedAd.getButtonText() + " >");
                    } else {
                        feedHolder.btn_video_ad_action.setText(ttDrawFeedAd.getButtonText());
                        feedHolder.tv_video_ad_action.setText(ttDrawFeedAd.getButtonText());
                    }
                    // Container, button and text action all count as click views, and the creative
                    // list stays empty.
                    List<View> clickViewList = new ArrayList<View>();
                    clickViewList.add(feedHolder.layout_container_ad);
                    List<View> creativeViewList = new ArrayList<View>();
                    clickViewList.add(feedHolder.btn_video_ad_action);
                    clickViewList.add(feedHolder.tv_video_ad_action);

                    ttDrawFeedAd.registerViewForInteraction(feedHolder.layout_container_ad, clickViewList, creativeViewList,
                            new TTNativeAd.AdInteractionListener() {
                                // onAdClicked routes through onAdCreativeClick, so both kinds of
                                // tap are tracked and forwarded the same way.
                                @Override
                                public void onAdClicked(View view, TTNativeAd ad) {
                                    onAdCreativeClick(view, ad);
                                }

                                @Override
                                public void onAdCreativeClick(View view, TTNativeAd ad) {
                                    AdEventTracker.onAdClick(adInfo);
                                    if (interactionListener != null) {
                                        interactionListener.onAdClick(view, 0);
                                    }
                                }

                                @Override
                                public void onAdShow(TTNativeAd ad) {
                                    if (interactionListener != null) {
                                        interactionListener.onAdShow(null, 0);
                                    }
                                    AdEventTracker.onAdShow(adInfo);
                                    AdEventTracker.reportExposure(adInfo);
                                    BannerPreloadManager.getInstance().preloadDrawAdWf(adSlot);
                                }
                            });

                    // Same play-time reporting as the scene layouts, but with no countdown,
                    // because this layout has no countdown label.
                    ttDrawFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ad) {
                            playStartMillis = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ad) {
                            AdEventTracker.reportPlayDuration(adInfo,
                                    System.currentTimeMillis() - playStartMillis);
                            playStartMillis = 0;
                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ad) {
                            playStartMillis = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            if (videoListener != null) {
                                videoListener.onProgressUpdate(current, duration);
                            }
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ad) {
                            AdEventTracker.onVideoComplete(adInfo);
                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            if (videoListener != null) {
                                videoListener.onVideoError(errorCode, extraCode);
                            }
                            AdEventTracker.reportError(adInfo.requestInfo, "tt",
                                    60009, errorCode + ":" + extraCode);
                        }

                        @Override
                        public void onVideoLoad(TTFeedAd ttFeedAd) {
                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }
                        }
                    });

                    // Same once-only download start and finish reporting as in the scene branch.
                    if (ttDrawFeedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        ttDrawFeedAd.setDownloadListener(new TTAppDownloadListener() {
                            private boolean activeReported;
                            private boolean finishReported;

                            @Override
                            public void onIdle() {
                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!activeReported) {
                                    AdEventTracker.onDownloadStart(adInfo);
                                    activeReported = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                if (!finishReported) {
                                    AdEventTracker.onDownloadFinish(adInfo);
                                    if (adInfo != null) {
                                        TtAdLoader.report(adInfo.downloadUrl, adInfo);
                                    }
                                    finishReported = true;
                                }
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                            }
                        });
                    }
                }
            }
            // Reports success with size 0 by 0 for both tt feed layouts once the view is fully
            // wired.
            interactionListener.onRenderSuccess(drawView, 0, 0);
        } else if ("gdt".equalsIgnoreCase(source) && gdtAd != null) {
            // gdt views are built synchronously, so success is reported right after building.
            drawView = createGdtView(gdtAd);
            interactionListener.onRenderSuccess(drawView, 0, 0);
        } else if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {
            ttExpressAd.setCanInterruptVideoPlay(true);
            // Express ads forward all four SDK events to the caller; success or failure arrives
            // only after ttExpressAd.render() below.
            ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(view, type);
                    }
                    AdEventTracker.onAdClick(adInfo);
                }

                @Override
                public void onAdShow(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(view, type);
                    }
                    AdEventTracker.onAdShow(adInfo);
                    AdEventTracker.reportExposure(adInfo);
                    BannerPreloadManager.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    if (interactionListener != null) {
                        interactionListener.onRenderFail(view, msg, code);
                    }
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    if (interactionListener != null) {
                        interactionListener.onRenderSuccess(view, width, height);
                    }
                }
            });

            // Playback hooks mirror the feed version without a countdown; onClickRetry does
            // nothing.
            ttExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                @Override
                public void onVideoLoad() {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    if (videoListener != null) {
                        videoListener.onVideoError(errorCode, extraCode);
                    }
                    AdEventTracker.reportError(adInfo.requestInfo, "tt",
                            60009, errorCode + ":" + extraCode);
                }

                @Override
                public void onVideoAdStartPlay() {
                    playStartMillis = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                }

                @Override
                public void onVideoAdPaused() {
                    AdEventTracker.reportPlayDuration(adInfo,
                            System.currentTimeMillis() - playStartMillis);
                    playStartMillis = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                }

                @Override
                public void onVideoAdContinuePlay() {
                    playStartMillis = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                    if (videoListener != null) {
                        videoListener.onProgressUpdate(current, duration);
                    }
                }

                @Override
                public void onVideoAdComplete() {
                    AdEventTracker.onVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onClickRetry() {

                }
            });

            // Same once-only download reporting as the feed branches.
            if (ttExpressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                ttExpressAd.setDownloadListener(new TTAppDownloadListener() {
                    private boolean activeReported;
                    private boolean finishReported;

                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!activeReported) {
                            AdEventTracker.onDownloadStart(adInfo);
                            activeReported = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        if (!finishReported) {
                            AdEventTracker.onDownloadFinish(adInfo);
                            if (adInfo != null) {
                                TtAdLoader.report(adInfo.downloadUrl, adInfo);
                            }
                            finishReported = true;
                        }
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });
            }
            // Called last, so every listener above is in place before the SDK can report a result.
            ttExpressAd.render();

        } else if ("ks".equalsIgnoreCase(source) && ksDrawAd != null) {
            // ks views need no separate render step: success is reported at once with the SDK's
            // view, the screen width in dp, and the height returned by UIUtils.getHeight.
            if (listener != null) {
                float width = UIUtils.getScreenWidthDp(UnionActivityUtils.getInstance().getCurrentActivity());
                float height = UIUtils.getHeight(UnionActivityUtils.getInstance().getCurrentActivity());
                listener.onRenderSuccess(ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity()), width, height);
            }
            // The ks listener maps SDK events onto the same caller and tracker calls as the other
            // sources; the click and show events pass a null view.
            ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(null, 0);
                    }
                    AdEventTracker.onAdClick(adInfo);
                }

                @Override
                public void onAdShow() {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(null, 0);
                    }
                    AdEventTracker.onAdShow(adInfo);
                    AdEventTracker.reportExposure(adInfo);
                    BannerPreloadManager.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onVideoPlayStart() {
                    playStartMillis = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }

                    // Same scene 1 countdown as tt, with labels written through ksHolder.
                    if (scene == 1 && adInfo != null && adInfo.videoDuration > 0) {
                        if (videoTimer != null) {
                            videoTimer.cancel();
                            videoTimer = null;
                        }
                        remainingMillis = (long) adInfo.videoDuration;
                        videoTimer = new CountDownTimer(remainingMillis, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingMillis = remainingMillis - 1000;
                                    if (millisUntilFinished < 0) {
                                        ksHolder.ad_video_time.setText("0s");
                                    } else {
                                        ksHolder.ad_video_time.setText((millisUntilFinished / 1000 + "s"));
                                    }
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        videoTimer.start();
                    }

                }

                // Pause reports the segment and cancels the countdown, while remainingMillis keeps
                // what is left.
                @Override
                public void onVideoPlayPause() {
                    AdEventTracker.reportPlayDuration(adInfo,
                            System.currentTimeMillis() - playStartMillis);
                    playStartMillis = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    if (videoTimer != null) {
                        videoTimer.cancel();
                    }
                }

                @Override
                public void onVideoPlayResume() {
                    playStartMillis = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }

                    // Resume restarts the countdown from remainingMillis: a pause after five ticks
                    // of a 15000 ms ad restarts from 10000. It is skipped when nothing is left.
                    if (scene == 1 && adInfo != null && remainingMillis > 0) {
                        if (videoTimer != null) {
                            videoTimer.cancel();
                            videoTimer = null;
                        }
                        videoTimer = new CountDownTimer(remainingMillis, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingMillis = remainingMillis - 1000;
                                    if (millisUntilFinished < 0) {
                                        ksHolder.ad_video_time.setText("0s");
                                    } else {
                                        ksHolder.ad_video_time.setText((millisUntilFinished / 1000 + "s"));
                                    }
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        videoTimer.start();
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    AdEventTracker.onVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                // The ks error callback carries no codes, so 403 is sent for both values and to
                // the tracker.
                @Override
                public void onVideoPlayError() {
                    if (videoListener != null) {
                        videoListener.onVideoError(403, 403);
                    }
                    AdEventTracker.reportError(adInfo.requestInfo, "ks",
                            60009, 403 + ":" + 403);
                }
            });
        }
    }

    /**
     * Builds the gdt view, binds the ad for clicks and exposure, binds the video if there is one,
     * and wires status updates; it returns null only for a null ad.
     */
    private View createGdtView(final NativeUnifiedADData ad) {
        if (ad == null) return null;
        final Context context = AdUnionTool.getAdTool().getContext();
        // Inflated with no parent and kept in gdtHolder for the callbacks below.
        final View customView = LayoutInflater.from(context).inflate(R.layout.listitem_gdt_ad_draw_video, null);
        this.gdtHolder = new GDTDrawVideoAdViewHolder(customView);
        //展示视图
        try {
            // Scene 3 starts with the info bar hidden; it slides in after exposure.
            if (scene == 3) {
                gdtHolder.adInfoContainer.setVisibility(View.GONE);
            }
            // Scene 1 shows the bar, a countdown label when the duration is positive, and the
            // reward description; every other scene hides the label and shows the title.
            if (scene == 1) {
                gdtHolder.adInfoContainer.setVisibility(View.VISIBLE);
                if (adInfo != null && adInfo.videoDuration > 0) {
                    gdtHolder.ad_video_time.setVisibility(View.VISIBLE);
                } else {
                    gdtHolder.ad_video_time.setVisibility(View.GONE);
                }
                gdtHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
            } else {
                gdtHolder.ad_video_time.setVisibility(View.GONE);
                gdtHolder.tv_ad_desc.setText(ad.getTitle());
            }
            // Both lists are filled per scene below and then handed to bindAdToView.
            List<View> clickViewList = new ArrayList<View>();
            List<View> creativeViewList = new ArrayList<View>();
            // Scene 0 switches to the detail card: the info bar is hidden, and only the card's
            // action text is a click view.
            if (scene == 0) {
                gdtHolder.adInfoContainer.setVisibility(View.GONE);
                gdtHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                String appName = "";
                if (ad.getAppMiitInfo() != null) {
                    appName = ad.getAppMiitInfo().getAppName();
                }
                // The app name comes from the ad's app info and falls back to adInfo.appName when
                // that name is empty.
                if (TextUtils.isEmpty(appName) && adInfo != null) {
                    appName = adInfo.appName;
                }
                gdtHolder.tv_app_name.setText(appName);
                gdtHolder.tv_app_desc.setText(ad.getTitle());
                gdtHolder.tv_video_ad_action.setText(ad.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                // The icon is registered as a creative view, not a click view.
                creativeViewList.add(gdtHolder.iv_app_icon);
                clickViewList.add(gdtHolder.tv_video_ad_action);
                Glide.with(context).load(ad.getIconUrl()).into(gdtHolder.iv_app_icon);
                // Closing only hides the card; nothing reshows it.
                gdtHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gdtHolder.rl_ad_detail_card.setVisibility(View.GONE);
                    }
                });
            } else {
                // Other scenes use the title and action bar, labelled for download or landing by
                // isAppAd().
                gdtHolder.ad_title.setText(ad.getTitle());
                gdtHolder.ad_action.setText(ad.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                // Stores the icon URL on the shared adInfo, the object that is also passed to the
                // download dialog.
                this.adInfo.iconUrl = ad.getIconUrl();
                // Non-app ads register the title as a creative view; app ads route the title
                // through the confirmation dialog instead.
                if (!ad.isAppAd()) {
                    creativeViewList.add(gdtHolder.layoutTitle);
                } else {
                    gdtHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //弹出提示框
                            final Dialog downloadSureDialog = UnionSDKDialog.showDownloadSureDialog(context,
                                    new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                        @Override
                                        public void onDownload() {
                                            // Confirming clicks layoutAction, a registered click
                                            // view, so the SDK handles the download.
                                            gdtHolder.layoutAction.performClick();
                                            if (customItemClickListener != null) {
                                                customItemClickListener.onDownload();
                                            }
                                        }

                                        @Override
                                        public void onCancel() {
                                            if (customItemClickListener != null) {
                                                customItemClickListener.onCancel();
                                            }
                                        }
                                    }, adInfo);
                            if (customItemClickListener != null) {
                                // Unlike the tt path, the hook receives the ad pattern type rather
                                // than an interaction type.
                                customItemClickListener.onTitleClick(ad.getAdPatternType());
                            }
                            if (UnionActivityUtils.getInstance().getCurrentActivity() != null
                                    && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed()
                                    && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                downloadSureDialog.show();
                            }
                        }
                    });
                }
                // In these scenes the action bar is always a click view.
                clickViewList.add(gdtHolder.layoutAction);
            }

            // Binds the container with the collected click and creative lists; the SDK's exposure
            // and click callbacks depend on this binding.
            ad.bindAdToView(context, gdtHolder.layout_container_ad, null, clickViewList, creativeViewList);
        } catch (Exception e) {
            // Any failure while building or binding is swallowed; media binding and the event
            // listener are still attached, and the view is returned.
            e.getMessage();
        }
        //展示视频
        if (ad.getAdPatternType() == 2) {
            // Autoplay is always on with sound and no progress bar, while the detail page starts
            // muted.
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
            builder.setAutoPlayMuted(false);
            builder.setDetailPageMuted(true);
            builder.setNeedProgressBar(false);
            ad.bindMediaView(gdtHolder.video_layout, builder.build(), new NativeADMediaListener() {
                @Override
                public void onVideoInit() {
                }

                @Override
                public void onVideoLoading() {
                }

                @Override
                public void onVideoReady() {
                }

                // Only the loaded stage is forwarded; init, loading and ready do nothing.
                @Override
                public void onVideoLoaded(int videoDuration) {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoError(AdError adError) {
                    if (videoListener != null) {
                        // The gdt error has a single code, which is sent twice to the caller; the
                        // tracker receives "code:message".
                        videoListener.onVideoError(adError.getErrorCode(), adError.getErrorCode());
                    }
                    AdEventTracker.reportError(adInfo.requestInfo, "gdt",
                            60009, adError.getErrorCode() + ":" + adError.getErrorMsg());
                }

                @Override
                public void onVideoStart() {
                    playStartMillis = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                    // Same scene 1 countdown as the other sources, with labels written through
                    // gdtHolder.
                    if (scene == 1 && adInfo != null && adInfo.videoDuration > 0) {
                        if (videoTimer != null) {
                            videoTimer.cancel();
                            videoTimer = null;
                        }
                        remainingMillis = (long) adInfo.videoDuration;
                        videoTimer = new CountDownTimer(remainingMillis, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingMillis = remainingMillis - 1000;
                                    if (millisUntilFinished < 0) {
                                        gdtHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtHolder.ad_video_time.setText((millisUntilFinished / 1000 + "s"));
                                    }
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        videoTimer.start();
                    }
                }

                @Override
                public void onVideoStop() {
                }

                // Pause reports the segment and cancels the countdown, while remainingMillis keeps
                // what is left.
                @Override
                public void onVideoPause() {
                    AdEventTracker.reportPlayDuration(adInfo,
                            System.currentTimeMillis() - playStartMillis);
                    playStartMillis = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    if (videoTimer != null) {
                        videoTimer.cancel();
                    }
                }

                @Override
                public void onVideoResume() {
                    playStartMillis = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    if (videoTimer != null) {
                        videoTimer.cancel();
                        videoTimer = null;
                    }
                    // This restart has no scene check, but remainingMillis is set only in the
                    // scene 1 start branch, so outside scene 1 it stays 0 and no timer starts.
                    if (remainingMillis > 0) {
                        videoTimer = new CountDownTimer(remainingMillis, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingMillis = remainingMillis - 1000;
                                    if (millisUntilFinished < 0) {
                                        gdtHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtHolder.ad_video_time.setText((millisUntilFinished / 1000 + "s"));
                                    }
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        videoTimer.start();
                    }
                }

                @Override
                public void onVideoCompleted() {
                    AdEventTracker.onVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                    // At completion the label is forced to "0s", since the last tick can still
                    // show "1s" or more.
                    if (gdtHolder.ad_video_time != null) {
                        gdtHolder.ad_video_time.setText("0s");
                    }
                }

                @Override
                public void onVideoClicked() {
                }
            });
        }
        // Exposure, click, error and download status events from the SDK map onto the caller's
        // listener, the tracker and the action labels.
        ad.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                // Exposure does what the other sources' show callbacks do, plus the scene 3 info
                // bar slide-in.
                if (interactionListener != null) {
                    interactionListener.onAdShow(null, 0);
                }
                AdEventTracker.onAdShow(adInfo);
                AdEventTracker.reportExposure(adInfo);
                BannerPreloadManager.getInstance().preloadDrawAdWf(adSlot);

                // The slide-in uses the same timing as the tt scene 3 case: visible at 3500 ms and
                // fully in place at 3900 ms after exposure.
                final RelativeLayout containerLayout = gdtHolder != null ? gdtHolder.adInfoContainer : null;
                if (containerLayout != null) {
                    try {
                        if (scene == 3) {
                            containerLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (containerLayout != null) {

                                        // 动画：从下面进场
                                        final TranslateAnimation animation = new TranslateAnimation(
                                                Animation.RELATIVE_TO_SELF, 0.0f, // fromXType, fromXValue
                                                Animation.RELATIVE_TO_SELF, 0.0f, // toXType, toXValue
                                                Animation.RELATIVE_TO_SELF, 1f,   // fromYType, fromYValue
                                                Animation.RELATIVE_TO_SELF, 0.0f  // toYType, toYValue
                                        );
                                        animation.setDuration(400); // 动画时长（毫秒）

                                        containerLayout.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                containerLayout.setVisibility(View.VISIBLE);
                                                containerLayout.startAnimation(animation);
                                            }
                                        }, 500); // 0.5秒后执行动画
                                    }
                                }
                            }, 3000);
                        }
                    }catch (Exception e){
                    }
                }
            }

            @Override
            public void onADClicked() {
                if (interactionListener != null) {
                    interactionListener.onAdClick(null, 0);
                }
                AdEventTracker.onAdClick(adInfo);
            }

            // SDK errors after binding are reported to the caller as a render failure with a null
            // view.
            @Override
            public void onADError(AdError adError) {
                if (interactionListener != null) {
                    interactionListener.onRenderFail(null, adError.getErrorMsg(), adError.getErrorCode());
                }
            }

            // Keeps the action labels in step with the download state; any failure, such as a
            // missing label view, is swallowed.
            @Override
            public void onADStatusChanged() {
                try {
                    if (!ad.isAppAd()) {
                        gdtHolder.ad_action.setText(R.string.feed_ad_action_landing);
                    } else {
                        // Known states get matching labels; state 32 shows the download text, and
                        // any unlisted state shows the landing text.
                        switch (ad.getAppStatus()) {
                            case 0: // 应用未安装
                                gdtHolder.ad_action.setText(R.string.feed_ad_action_download);
                                gdtHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                                break;
                            case 1: // 应用已安装
                                gdtHolder.ad_action.setText(R.string.draw_ad_action_open);
                                gdtHolder.tv_video_ad_action.setText(R.string.draw_ad_action_open);
                                break;
                            case 4: // 下载中，此时可以查询对应的下载进度
                                gdtHolder.ad_action.setText("下载" + ad.getProgress() + "%");
                                gdtHolder.tv_video_ad_action.setText("下载" + ad.getProgress() + "%");
                                break;
                            case 8: // 下载完成
                                gdtHolder.ad_action.setText("安装");
                                gdtHolder.tv_video_ad_action.setText("安装");
                                break;
                            case 16: // 下载失败，重新下载
                                gdtHolder.ad_action.setText("下载失败，重新下载");
                                gdtHolder.tv_video_ad_action.setText("下载失败，重新下载");
                                break;
                            case 32:
                                gdtHolder.ad_action.setText(R.string.feed_ad_action_download);
                                gdtHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                                break;
                            default:
                                gdtHolder.ad_action.setText(R.string.feed_ad_action_landing);
                                gdtHolder.tv_video_ad_action.setText(R.string.feed_ad_action_landing);
                                break;
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
        return customView;
    }


    /**
     * Callbacks read this field when they fire, so it can be set at any time; release() clears it.
     */
    @Override
    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * Reads the source stored on adInfo, or returns null without it, while getSource() returns the
     * constructor's tag.
     */
    @Override
    public String source() {
        if (adInfo != null) {
            return adInfo.source;
        }
        return null;
    }
}
