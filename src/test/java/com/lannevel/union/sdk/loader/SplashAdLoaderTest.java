/*
 * Exercises SplashAdLoader and the MultiSourceSplashAd it yields: fallback across the waterfall,
 * the error at its end, loading one named network, rendering for every source, expiry and the
 * package-name check. Load results land in loaded and interaction callbacks append words to
 * events, so each test compares events with an exact expected order. Each network's own listener
 * callbacks are fired by hand and must map onto the UnionSplashAd.InteractionListener calls. A
 * fresh activity and container are built before every test.
 */
package com.lannevel.union.sdk.loader;

import static com.lannevel.union.sdk.TestSupport.SLOT;
import static com.lannevel.union.sdk.TestSupport.so;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.TestSupport;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.drawvideo.MultiSourceSplashAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashAdLoaderTest {
    /**
     * Collects load errors as "error <code>" and interaction callbacks as short words, in arrival
     * order.
     */
    private final List<String> events = new ArrayList<>();
    private final UnionSplashAd.UnionSplashAdListener listener = new UnionSplashAd.UnionSplashAdListener() {
        @Override
        public void onSplashAdLoad(UnionSplashAd ad) {
            loaded = (MultiSourceSplashAd) ad;
        }

        @Override
        public void onError(int code, String message) {
            events.add("error " + code);
        }
    };
    private final UnionSplashAd.InteractionListener interaction = new UnionSplashAd.InteractionListener() {
        @Override
        public void onAdClick(View view) {
            events.add("click");
        }

        @Override
        public void onAdShow(View view) {
            events.add("show");
        }

        @Override
        public void onAdTimeOver() {
            events.add("timeover");
        }

        @Override
        public void onAdSkip() {
            events.add("skip");
        }
    };
    /**
     * Set by the load listener and polled by load(), so it must be null before each new load.
     */
    private MultiSourceSplashAd loaded;
    private FrameLayout container;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /**
     * Re-inits with the given entries, waits for a splash ad, and checks that the waterfall list
     * given to the loader was emptied.
     */
    private MultiSourceSplashAd load(String... entries) {
        TestSupport.init("", "", entries);
        List<AdSetting.Data.As.Wf.So> list = TestSupport.waterfall();
        new SplashAdLoader(new UnionAdSlot(SLOT, 1, 0), list, listener, 3000).loadNextAd("ref");
        TestSupport.await(() -> loaded != null);
        assertTrue(list.isEmpty());
        return loaded;
    }

    @Test
    public void failedEntryHandsOnToTheNextNetwork() {
        // The gdt entry with no unit id fails and tt wins, so id, cpm and sort come from the
        // second entry; events stays empty because the fallback never reaches onError.
        MultiSourceSplashAd ad = load(so("gdt", "", 1, 600000, "12.5"), so("tt", "t-unit", 2, 600000, "8"));
        assertEquals("tt", ad.source());
        assertEquals("t-unit", ad.getId());
        assertEquals("8", ad.getCpm());
        assertEquals("2", ad.getWfSort());
        assertTrue(events.isEmpty());
    }

    @Test
    public void exhaustedWaterfallEndsInOnError() {
        TestSupport.init("", "", so("gdt", "", 1, 600000, "12.5"));
        new SplashAdLoader(new UnionAdSlot(SLOT, 1, 0), TestSupport.waterfall(), listener, 3000).loadNextAd("ref");
        TestSupport.await(() -> !events.isEmpty());
        // With the only entry failing, the splash loader ends with code 4001, unlike the feed
        // loader's 1001.
        assertEquals("error 4001", events.get(0));
        assertNull(loaded);
    }

    @Test
    public void loadSdkAdTakesTheUnitIdOfTheSetting() {
        TestSupport.init("", "", so("ks", "k-unit", 1, 600000, "3"));
        // loadSdkAd selects the ks entry by its prefixed name, and the ad reports that entry's
        // unit id from getId.
        new SplashAdLoader(new UnionAdSlot(SLOT, 1, 0), TestSupport.waterfall(), listener, 3000)
                .loadSdkAd("__sdk__ks", "ref");
        TestSupport.await(() -> loaded != null);
        assertEquals("ks", loaded.source());
        assertEquals("k-unit", loaded.getId());
    }

    @Test
    public void everyNetworkRendersAndReportsItsEvents() {
        // Each pass clears events and loaded, so the previous network's results cannot satisfy the
        // next await or assertion.
        for (String network : new String[] {"gdt", "tt", "ks", "noah", "ssp", "smb", "adx"}) {
            events.clear();
            loaded = null;
            MultiSourceSplashAd ad;
            LiquidSplashAd liquid = null;
            // adx is not loaded through SplashAdLoader; a LiquidSplashAd is wrapped directly, and
            // the liquid reference is kept so its listener can be fired below.
            if ("adx".equals(network)) {
                TestSupport.init("", "", so("adx", "x-unit", 1, 600000, "1"));
                liquid = new LiquidSplashAd(container.getContext());
                ad = new MultiSourceSplashAd(liquid, null);
            } else {
                ad = load(so(network, network + "-unit", 1, 600000, "1"));
            }
            ad.setInteractionListener(interaction);
            assertTrue(network, ad.render(container));
            // The same container serves every pass yet must hold one child each time, so render
            // must replace what an earlier pass left rather than add to it.
            assertEquals(network, 1, container.getChildCount());
            // Each branch fires the network's own callbacks through the listener fields it
            // exposes. gdt, noah, ssp and smb fire no show callback here, yet "show" is still
            // expected first; since the interaction listener was only set after loading, that show
            // must come from render.
            switch (network) {
                case "gdt":
                    ad.getSplashAD().listener.onADClicked();
                    ad.getSplashAD().listener.onADDismissed();
                    break;
                case "tt":
                    ad.getTTSplashAd().splashAdListener.onSplashAdShow(ad.getTTSplashAd());
                    ad.getTTSplashAd().splashAdListener.onSplashAdClick(ad.getTTSplashAd());
                    ad.getTTSplashAd().splashAdListener.onSplashAdClose(ad.getTTSplashAd(), 1);
                    break;
                case "ks":
                    ad.getKsSplashAd().listener.onAdShowStart();
                    ad.getKsSplashAd().listener.onAdClicked();
                    ad.getKsSplashAd().listener.onSkippedAd();
                    break;
                case "noah":
                    ad.getNoahSplashAd().listener.onAdClicked();
                    ad.getNoahSplashAd().listener.onAdClosed();
                    break;
                case "ssp":
                    ad.getBdSplashAd().listener.onAdClick();
                    ad.getBdSplashAd().listener.onAdDismissed();
                    break;
                case "smb":
                    ad.sigmobAd.listener.onSplashAdClick();
                    ad.sigmobAd.listener.onSplashAdClose();
                    break;
                default:
                    liquid.listener.onAdShow(liquid.getView());
                    liquid.listener.onAdClick(liquid.getView());
                    liquid.listener.onAdSkip();
            }
            // ks, adx and tt end on a skip-type callback (onSkippedAd, onAdSkip, onSplashAdClose)
            // and must report skip; the dismiss or close callbacks of the others must map to
            // timeover.
            String end = List.of("ks", "adx", "tt").contains(network) ? "skip" : "timeover";
            assertEquals(network, List.of("show", "click", end), events);
        }
    }

    @Test
    public void expiresAfterTheEntrysValidTime() throws InterruptedException {
        // A valid time of 300 gives an ad that is valid at once and invalid after a 350 ms sleep,
        // so the valid time is counted in milliseconds.
        MultiSourceSplashAd ad = load(so("gdt", "g-unit", 1, 300, "1"));
        assertTrue(ad.isValid());
        Thread.sleep(350);
        assertFalse(ad.isValid());
    }

    @Test
    public void pkgNameOnlyWhenWellFormed() {
        MultiSourceSplashAd ad = load(so("tt", "t-unit", 1, 600000, "1"));
        AdInfo adInfo = ad.getAdInfo();
        // getPkgName returns AdInfo's value only when it has package-name form; text with spaces
        // yields null.
        adInfo.pkgName = "com.example.game";
        assertEquals("com.example.game", ad.getPkgName());
        adInfo.pkgName = "not a package";
        assertNull(ad.getPkgName());
    }
}
