/*
 * Tests BannerPreloadManager's draw-ad preloading. An exposure of a shown ad must trigger a
 * preload of the slot's next ad, and getDrawAd must hand each preloaded ad out only once. A
 * failing waterfall entry must pass to the next, and each source and slot type must fill its own
 * inner ad object, found by field name. The manager is a singleton, so its state is shared by all
 * tests.
 */
package com.lannevel.union.sdk.preload;

import static com.lannevel.union.sdk.TestSupport.SLOT;
import static com.lannevel.union.sdk.TestSupport.so;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.union.sdk.TestSupport;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.drawvideo.DrawVideoAdImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerPreloadManagerTest {
    private final BannerPreloadManager manager = BannerPreloadManager.getInstance();

    @Test
    public void anExposurePreloadsTheSlotsNextAdHandedOverOnce() {
        TestSupport.init("", "", so("tt", "t-unit", 1, 600000, "8"));
        DrawVideoAdImpl shown = TestSupport.preload(new UnionAdSlot(SLOT, 2, 0));
        shown.setInteractionListener(null);
        TTNativeExpressAd express = TestSupport.field(shown, "ttExpressAd");
        // Firing onAdShow on the underlying express ad acts as an exposure, which starts loading
        // the next ad for SLOT.
        express.interactionListener.onAdShow(express.getExpressAdView(), 1);

        DrawVideoAdImpl[] next = new DrawVideoAdImpl[1];
        TestSupport.await(() -> (next[0] = manager.getDrawAd(SLOT)) != null);
        assertNotSame(shown, next[0]);
        assertEquals("tt", next[0].getSource());
        // A second call returns null, so the manager drops an ad once it has handed it out.
        assertNull(manager.getDrawAd(SLOT));
    }

    @Test
    public void aFailingEntryHandsOnToTheNext() {
        TestSupport.init("", "", so("gdt", "", 1, 600000, "9"), so("ks", "k-unit", 2, 600000, "4"));
        // gdt without a unit id fails, so the ks entry with sort 2 and cpm 4 supplies the ad.
        DrawVideoAdImpl ad = TestSupport.preload(new UnionAdSlot(SLOT, 1, 1));
        assertEquals("ks", ad.getSource());
        assertEquals("4", ad.getCpm());
        assertEquals("2", ad.getWfSort());
    }

    @Test
    public void everySourceYieldsItsOwnDrawAd() {
        // Each row gives source, slot type and the DrawVideoAdImpl field that must be filled; tt
        // uses ttDrawFeedAd for slot type 1 and ttExpressAd for type 2.
        String[][] cases = {
            {"tt", "1", "ttDrawFeedAd"}, {"tt", "2", "ttExpressAd"}, {"ks", "1", "ksDrawAd"},
            {"gdt", "1", "gdtAd"}, {"adx", "1", "adxDrawAd"},
        };
        for (String[] c : cases) {
            TestSupport.init("", "", so(c[0], c[0] + "-unit", 1, 600000, "1"));
            DrawVideoAdImpl ad = TestSupport.preload(new UnionAdSlot(SLOT, Integer.parseInt(c[1]), 0));
            assertEquals(c[0], ad.getSource());
            assertNotNull(c[2], TestSupport.field(ad, c[2]));
        }
    }
}
