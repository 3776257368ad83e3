/*
 * Runs one whole app session under Robolectric. It initialises AdUnionTool with a JSON setting
 * whose reportUrl points at a local ReportServer, then loads a splash, a feed ad and a preloaded
 * draw ad from slots 2001, 2002 and 2003. Each loader is given that slot's waterfall, read back
 * from the stored setting, and hands its result to a listener, so the test polls with
 * TestSupport.await until the holder array is filled. Init must come first, because waterfall()
 * reads the setting that init stored.
 */
package com.lannevel.union.sdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.TestSupport;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.drawvideo.DrawVideoAdImpl;
import com.lannevel.union.sdk.loader.FeedAdLoader;
import com.lannevel.union.sdk.loader.SplashAdLoader;
import com.lannevel.union.sdk.preload.BannerPreloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Plays an app: init, a splash, a feed and a preloaded draw ad. */
@RunWith(RobolectricTestRunner.class)
public class UnionSdkExample {

    /**
     * Reads the slot's So entries through AdTool's stored AdSetting, so it only works after
     * AdUnionTool.init has taken the setting string.
     */
    private static List<AdSetting.Data.As.Wf.So> waterfall(long slotId) {
        return AdTool.getAdTool().getAdxManager().getAdSetting(slotId).getData().getAs().getWf().getSo();
    }

    @Test
    public void appShowsSplashFeedAndDrawAds() throws Exception {
        // try-with-resources closes the report server even when an assertion fails; the setting's
        // reportUrl is built from this server's url.
        try (TestSupport.ReportServer server = new TestSupport.ReportServer()) {
            // The splash slot's first entry has no unit id, so its waterfall hands on to tt.
            String setting = "{\"bp\":\"com.app.target,2001\",\"reportUrl\":\"" + server.url("/report") + "\","
                    + "\"appIds\":{\"gdt\":\"g-app\",\"tt\":\"t-app\"},\"slots\":{"
                    + "\"2001\":{\"data\":{\"as\":{\"wf\":{\"so\":[" + TestSupport.so("gdt", "", 1, 600000, "12.5")
                    + "," + TestSupport.so("tt", "t-splash", 2, 600000, "8") + "]}}}},"
                    + "\"2002\":{\"data\":{\"as\":{\"wf\":{\"so\":[" + TestSupport.so("tt", "t-feed", 1, 600000, "6") + "]}}}},"
                    + "\"2003\":{\"data\":{\"as\":{\"wf\":{\"so\":[" + TestSupport.so("gdt", "g-draw", 1, 600000, "9") + "]}}}}}}";
            AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication(), setting);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            FrameLayout container = new FrameLayout(activity);
            activity.setContentView(container);

            // Single-element arrays act as mutable holders, because the anonymous listeners may
            // only capture effectively final locals.
            UnionSplashAd[] splash = new UnionSplashAd[1];
            new SplashAdLoader(new UnionAdSlot(2001, 1, 0), waterfall(2001), new UnionSplashAd.UnionSplashAdListener() {
                @Override
                public void onSplashAdLoad(UnionSplashAd ad) {
                    splash[0] = ad;
                }

                @Override
                public void onError(int code, String message) {
                    System.out.println("splash error " + code + " " + message);
                }
            }, 3000).loadNextAd("splash-request");
            TestSupport.await(() -> splash[0] != null);
            splash[0].render(container);
            // assertSame proves render put the tt splash's own view object, not a wrapper, as the
            // first child of the previously empty container.
            assertSame(splash[0].getTTSplashAd().getSplashView(), container.getChildAt(0));
            System.out.println("splash: " + splash[0].source() + " ad shown in the container, cpm " + splash[0].getCpm());

            List<?>[] feed = new List<?>[1];
            new FeedAdLoader(new UnionAdSlot(2002, 1, 0), waterfall(2002), new UnionFeedAd.UnionFeedAdListener() {
                @Override
                public void onFeedAdLoad(List<UnionFeedAd> ads) {
                    feed[0] = ads;
                }

                @Override
                public void onError(int code, String message) {
                    System.out.println("feed error " + code + " " + message);
                }
            }).loadNextAd("feed-request");
            TestSupport.await(() -> feed[0] != null);
            // The holder is a List<?> array, so the element is cast back to UnionFeedAd; the
            // expected title carries the source and unit id of slot 2002's only entry.
            UnionFeedAd feedAd = (UnionFeedAd) feed[0].get(0);
            assertEquals("tt t-feed #1", feedAd.getAdInfo().title);
            System.out.println("feed: " + feedAd.getAdInfo().title);

            // preloadDrawAdWf returns nothing and loads in the background, so getDrawAd is polled;
            // the assignment inside the lambda keeps the ad that ended the wait, since getDrawAd
            // hands a preloaded ad out only once.
            BannerPreloadManager.getInstance().preloadDrawAdWf(new UnionAdSlot(2003, 1, 1));
            DrawVideoAdImpl[] draw = new DrawVideoAdImpl[1];
            TestSupport.await(() -> (draw[0] = BannerPreloadManager.getInstance().getDrawAd(2003)) != null);
            // Only the render outcome is printed, so the click and show callbacks are left empty.
            draw[0].setInteractionListener(new UnionDrawVideoAd.InteractionListener() {
                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    System.out.println("draw: " + draw[0].getSource() + " view ready: " + view);
                }

                @Override
                public void onRenderFail(View view, String message, int code) {
                    System.out.println("draw render failed " + code + " " + message);
                }

                @Override
                public void onAdClick(View view, int type) {
                }

                @Override
                public void onAdShow(View view, int type) {
                }
            });
            draw[0].render();
            // The draw view replaces the splash container as the activity's content.
            activity.setContentView(draw[0].getDrawView());
            assertNotNull(draw[0].getDrawView());
            assertEquals("gdt g-draw #1", draw[0].getTitle());
            // Waits until the local server receives the render report for splash slot 2001 with
            // source tt, confirming that the earlier splash render was reported.
            server.await("event=render&slotId=2001&source=tt");
        }
    }
}
