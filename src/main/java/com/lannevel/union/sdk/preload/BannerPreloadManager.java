/*
 * Preloads one draw ad per slot: preloadDrawAdWf starts a DrawWaterfall on the slot's waterfall
 * list from the ADX setting, which tries the entries one by one on their networks until one loads.
 * The loaded ad waits in a map keyed by slot id until getDrawAd removes it. The loaders call back
 * into the walk through WaterfallCallback, and the walk rewrites the shared slot before each
 * attempt.
 */
package com.lannevel.union.sdk.preload;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.TtAdLoader;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.KsAdLoader;
import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.drawvideo.DrawVideoAdImpl;
import com.lannevel.union.sdk.loader.WaterfallCallback;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Preloads a slot's next draw ad through the slot's waterfall and keeps it until the app takes it.
 */
public final class BannerPreloadManager {
    private static final BannerPreloadManager INSTANCE = new BannerPreloadManager();
    /**
     * At most one kept ad per slot id; putIfAbsent and remove each make the hand-over a single map
     * operation.
     */
    private final ConcurrentMap<Long, DrawVideoAdImpl> drawAds = new ConcurrentHashMap<Long, DrawVideoAdImpl>();

    public static BannerPreloadManager getInstance() {
        return INSTANCE;
    }

    /** Walks the slot's waterfall of the ADX setting; an unknown slot loads nothing. */
    public void preloadDrawAdWf(UnionAdSlot slot) {
        AdSetting setting = AdTool.getAdTool().getAdxManager().getAdSetting(slot.getSlotId());
        if (setting != null) {
            // The head of the list is tried first, and the empty refId is passed on to every
            // attempt of this walk.
            new DrawWaterfall(slot, setting.getData().getAs().getWf().getSo()).loadNextAd("");
        }
    }

    /** Hands the kept draw ad of the slot over once; null when there is none. */
    public DrawVideoAdImpl getDrawAd(long slotId) {
        // remove rather than get, so each ad goes to one caller; a second call for the same slot
        // gets null until another preload loads.
        return drawAds.remove(slotId);
    }

    /**
     * One walk over one slot's list; it rewrites the slot before each attempt so the loader and
     * the AdInfo built for the ad see that attempt's values.
     */
    private final class DrawWaterfall implements WaterfallCallback {
        private final UnionAdSlot slot;
        private final List<AdSetting.Data.As.Wf.So> adList;

        DrawWaterfall(UnionAdSlot slot, List<AdSetting.Data.As.Wf.So> adList) {
            this.slot = slot;
            this.adList = adList;
        }

        // Sets the slot up from the head entry, as the loaders do, and loads it.
        @Override
        public void loadNextAd(final String refId) {
            if (isListEmpty()) {
                return;
            }
            // Removing the head means each entry is tried at most once, and a loader's loadNextAd
            // call moves straight on to the next one.
            AdSetting.Data.As.Wf.So head = adList.remove(0);
            // The slot is rewritten in place; AdInfo's constructor later copies these values, e.g.
            // an entry with pos 1, vt 600000 and cpm "5" gives wf_sort "1", validity 600000 ms and
            // cpm "5".
            slot.setAdCount(1);
            slot.setWf_sort(head.getPos() + "");
            slot.setWf_switch("1");
            slot.setValid_time(head.getVt());
            slot.setCpm(head.getCpm());
            slot.setUnitId(head.getSi());
            // The entry's network id picks its app id from the setting.
            slot.setAppId(AdUnionTool.getAdTool().getAppId(head.getId()));
            // An id other than these four starts no load and calls no loadNextAd, so the walk ends
            // there without trying later entries.
            if ("tt".equals(head.getId())) {
                TtAdLoader.loadDrawAd(slot, this, refId);
            } else if ("ks".equals(head.getId())) {
                KsAdLoader.loadDrawAd(slot, this, refId);
            } else if ("gdt".equals(head.getId())) {
                GdtAdLoader.loadDrawAd(slot, this, refId);
            } else if ("adx".equals(head.getId())) {
                AdTool.getAdTool().loadDrawAd(slot.getUnitId(), new LiquidDrawVideoAd.LoadListener() {
                    @Override
                    public void onError(int code, String message) {
                        // A failed adx load moves on with the same refId; once the list is empty
                        // loadNextAd returns at once and nothing is kept.
                        loadNextAd(refId);
                    }

                    @Override
                    public void onLoad(LiquidDrawVideoAd ad) {
                        // The AdInfo is built now, while the slot still holds this attempt's
                        // values.
                        DrawWaterfall.this.onLoad(new DrawVideoAdImpl(ad, new AdInfo(slot, "adx", refId), slot));
                    }
                });
            }
        }

        // Keeps the first draw ad that loads for the slot until getDrawAd takes it.
        @Override
        public void onLoad(Object ad) {
            // putIfAbsent keeps an ad that has not been taken yet and drops a later one for the
            // same slot; any other type than DrawVideoAdImpl fails the cast with
            // ClassCastException.
            drawAds.putIfAbsent(slot.getSlotId(), (DrawVideoAdImpl) ad);
        }

        @Override
        public boolean isListEmpty() {
            return adList.isEmpty();
        }

        /**
         * The remaining callbacks do nothing in the draw walk, and onErrorCode answers false for
         * every code.
         */
        @Override
        public void loadSdkAd(String id, String refId) {
        }

        @Override
        public boolean onErrorCode(int errorCode, String msg) {
            return false;
        }

        @Override
        public void onRewardAdLoaded(List<String> list, UnionRewardVideoAd ad) {
        }

        @Override
        public void onFailed(String id) {
        }

        @Override
        public void onDestroy() {
        }
    }
}
