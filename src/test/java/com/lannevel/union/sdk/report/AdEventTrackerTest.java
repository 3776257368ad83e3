/*
 * Checks the requests sent to the report URL. A splash sends render and show reports and then hits
 * its exposure URL. A draw video sends play_duration after each pause and an error report for a
 * video error. An empty or null exposure sends nothing, while onSkip(null) still reports a bare
 * skip. A local ReportServer records requests in arrival order: next() takes them one by one, and
 * await() waits for one containing a substring.
 */
package com.lannevel.union.sdk.report;

import static com.lannevel.union.sdk.TestSupport.so;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.union.sdk.TestSupport;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.drawvideo.DrawVideoAdImpl;
import com.lannevel.union.sdk.drawvideo.MultiSourceSplashAd;
import com.lannevel.union.sdk.loader.SplashAdLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdEventTrackerTest {

    @Test
    public void splashShowIsReportedAndItsExposureUrlHit() throws Exception {
        try (TestSupport.ReportServer server = new TestSupport.ReportServer()) {
            TestSupport.init(server.url("/report"), "", so("tt", "t-unit", 1, 600000, "8"));
            MultiSourceSplashAd[] ad = new MultiSourceSplashAd[1];
            new SplashAdLoader(new UnionAdSlot(TestSupport.SLOT, 1, 0), TestSupport.waterfall(),
                    new UnionSplashAd.UnionSplashAdListener() {
                        @Override
                        public void onSplashAdLoad(UnionSplashAd loaded) {
                            ad[0] = (MultiSourceSplashAd) loaded;
                        }

                        @Override
                        public void onError(int code, String message) {
                        }
                    }, 3000).loadNextAd("ref");
            TestSupport.await(() -> ad[0] != null);
            // The exposure URL is set after loading but before render, so the show that follows
            // has a URL to hit.
            ad[0].getAdInfo().exposureUrl = server.url("/expose?ad=1");
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            ad[0].render(new FrameLayout(activity));
            CSJSplashAd csj = ad[0].getTTSplashAd();
            csj.splashAdListener.onSplashAdShow(csj);

            // Requests arrive in order: render on render(), show when onSplashAdShow fires, then
            // the exposure hit; both reports carry slot, source and unit id.
            assertEquals("/report?event=render&slotId=1001&source=tt&id=t-unit", server.next());
            assertEquals("/report?event=show&slotId=1001&source=tt&id=t-unit", server.next());
            assertEquals("/expose?ad=1", server.next());
        }
    }

    @Test
    public void drawPlayDurationAndErrorAreReported() throws Exception {
        try (TestSupport.ReportServer server = new TestSupport.ReportServer()) {
            TestSupport.init(server.url("/report"), "", so("tt", "t-unit", 1, 600000, "8"));
            DrawVideoAdImpl ad = TestSupport.preload(new UnionAdSlot(TestSupport.SLOT, 2, 0));
            // With a null listener the reports below must still be sent, so tracking does not
            // depend on an app listener.
            ad.setInteractionListener(null);
            TTNativeExpressAd express = TestSupport.field(ad, "ttExpressAd");
            express.videoAdListener.onVideoAdStartPlay();
            express.videoAdListener.onVideoAdPaused();
            // Start then pause gives one play_duration report; continue then pause gives a second,
            // so every pause reports a duration.
            String first = server.await("event=play_duration");
            express.videoAdListener.onVideoAdContinuePlay();
            express.videoAdListener.onVideoAdPaused();
            String second = server.await("event=play_duration");
            for (String report : new String[] {first, second}) {
                // The duration is read as everything after "&duration=", which is 10 characters
                // long, so it must be the last parameter; back-to-back calls keep it between 0 and
                // 5000.
                long duration = Long.parseLong(report.substring(report.indexOf("&duration=") + 10));
                assertTrue(report, duration >= 0 && duration < 5000);
            }
            express.videoAdListener.onVideoError(7, 9);
            // onVideoError(7, 9) must be reported as code 60009 with both arguments joined by a
            // URL-encoded colon, and requestInfo empty.
            assertEquals("/report?event=error&requestInfo=&source=tt&code=60009&message=7%3A9",
                    server.await("event=error"));
        }
    }

    @Test
    public void emptyExposureUrlSendsNothing() throws Exception {
        try (TestSupport.ReportServer server = new TestSupport.ReportServer()) {
            TestSupport.init(server.url("/report"), "");
            UnionAdSlot slot = new UnionAdSlot(TestSupport.SLOT, 1, 0);
            slot.setUnitId("u");
            AdInfo adInfo = new AdInfo(slot, "gdt", "ref");
            adInfo.exposureUrl = "";
            // Neither the empty exposure URL nor the null AdInfo sends anything, so the first
            // request the server sees is the skip report from onSkip(null), which has no slot or
            // source.
            AdEventTracker.reportExposure(adInfo);
            AdEventTracker.reportExposure(null);
            AdEventTracker.onSkip(null);
            assertEquals("/report?event=skip", server.next());
        }
    }
}
