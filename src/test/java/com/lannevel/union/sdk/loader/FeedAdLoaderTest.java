/*
 * Drives FeedAdLoader through waterfalls made of so(network, unit id, sort, valid time, cpm)
 * entries. It checks that a failing entry hands on to the next, that the loader empties the
 * caller's list, which gdt call slot type 1 or 2 selects, and the error at the end of an exhausted
 * waterfall. Results arrive in the shared ads and error fields, which each test polls with
 * TestSupport.await.
 */
package com.lannevel.union.sdk.loader;

import static com.lannevel.union.sdk.TestSupport.SLOT;
import static com.lannevel.union.sdk.TestSupport.so;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.TestSupport;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.qq.e.ads.nativ.NativeExpressADView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedAdLoaderTest {
    private List<UnionFeedAd> ads;
    private String error;
    /**
     * Keeps only the latest callback, so a test that loads twice must clear ads between loads.
     */
    private final UnionFeedAd.UnionFeedAdListener listener = new UnionFeedAd.UnionFeedAdListener() {
        @Override
        public void onFeedAdLoad(List<UnionFeedAd> loaded) {
            ads = loaded;
        }

        @Override
        public void onError(int code, String message) {
            error = code + " " + message;
        }
    };

    /**
     * Re-inits the settings with the given entries, loads, waits for ads, then checks that the
     * list given to the loader is now empty, which shows that loadNextAd consumes the caller's own
     * list.
     */
    private UnionFeedAd loadNext(int slotType, String... entries) {
        TestSupport.init("", "", entries);
        List<AdSetting.Data.As.Wf.So> list = TestSupport.waterfall();
        new FeedAdLoader(new UnionAdSlot(SLOT, slotType, 0), list, listener).loadNextAd("ref");
        TestSupport.await(() -> ads != null);
        assertTrue("the caller's list shrinks", list.isEmpty());
        return ads.get(0);
    }

    @Test
    public void failedEntryHandsOnAndTheNextNetworksAdsArrive() {
        // The gdt entry has an empty unit id and fails, so the tt entry answers; its cpm 8 and
        // sort 2 reach AdInfo, not the first entry's 12.5 and 1.
        UnionFeedAd ad = loadNext(1, so("gdt", "", 1, 600000, "12.5"), so("tt", "t-unit", 2, 600000, "8"));
        AdInfo adInfo = ad.getAdInfo();
        assertEquals("tt", adInfo.source);
        assertEquals("8", adInfo.cpm);
        assertEquals("2", adInfo.wfSort);
        assertEquals("tt t-unit #1", adInfo.title);
        assertNotNull(ad.getAdView());
        assertNull(error);
    }

    @Test
    public void slotTypeOneTakesThePrimaryGdtCallOthersTheSecondary() {
        assertTrue(loadNext(1, so("gdt", "g-unit", 1, 600000, "1")).getAdView() instanceof NativeExpressADView);
        // Without clearing, the await in loadNext would return at once with the first result.
        ads = null;
        UnionFeedAd secondary = loadNext(2, so("gdt", "g-unit", 1, 600000, "1"));
        // Slot type 2 goes through the secondary gdt call, which gives an ad with info but no
        // view.
        assertNull(secondary.getAdView());
        assertEquals("gdt g-unit #1", secondary.getAdInfo().title);
    }

    @Test
    public void exhaustedWaterfallEndsInOnError() {
        TestSupport.init("", "", so("noah", "", 1, 600000, "1"));
        new FeedAdLoader(new UnionAdSlot(SLOT, 1, 0), TestSupport.waterfall(), listener).loadNextAd("ref");
        TestSupport.await(() -> error != null);
        // A lone noah entry with an empty unit id leaves nothing to fall back on, so the listener
        // gets code 1001 with the empty slot key message, and ads stays null.
        assertEquals("1001 slot key is empty", error);
        assertNull(ads);
    }

    @Test
    public void loadSdkAdTakesTheUnitIdOfTheSetting() {
        TestSupport.init("", "", so("ssp", "b-unit", 1, 600000, "1"));
        FeedAdLoader loader = new FeedAdLoader(new UnionAdSlot(SLOT, 2, 0), TestSupport.waterfall(), listener);
        // loadSdkAd finds the entry from the __sdk__-prefixed source name and uses its unit id;
        // unlike loadNextAd it leaves the list non-empty.
        loader.loadSdkAd("__sdk__ssp", "ref");
        TestSupport.await(() -> ads != null);
        assertEquals("ssp b-unit #1", ads.get(0).getAdInfo().title);
        assertNull("the secondary ssp call brings no view", ads.get(0).getAdView());
        assertFalse(loader.isListEmpty());
    }
}
