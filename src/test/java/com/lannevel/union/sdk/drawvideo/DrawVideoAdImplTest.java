/*
 * Tests the draw ad wrapper through real preloads for each network and scene: a test inits a
 * one-entry waterfall, resumes an activity, preloads, then drives the listeners the library set on
 * the network's ad and moves the main looper's clock to check rendering, countdowns, animations,
 * clicks, the download dialog, reports and expiry. Listener calls are recorded as short strings so
 * whole sequences can be compared.
 */
package com.lannevel.union.sdk.drawvideo;

import static com.lannevel.union.sdk.TestSupport.SLOT;
import static com.lannevel.union.sdk.TestSupport.so;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.TestSupport;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.report.AdEventTracker;
import com.lannevel.union.sdk.utils.UIUtils;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawVideoAdImplTest {
    /**
     * Each listener call appends one string such as "render 0.0" or "click", keeping their exact
     * order.
     */
    private final List<String> events = new ArrayList<>();
    private final UnionDrawVideoAd.InteractionListener listener = new UnionDrawVideoAd.InteractionListener() {
        @Override
        public void onRenderSuccess(View view, float width, float height) {
            events.add("render " + width);
        }

        @Override
        public void onRenderFail(View view, String message, int code) {
            events.add("fail " + code);
        }

        @Override
        public void onAdClick(View view, int type) {
            events.add("click");
        }

        @Override
        public void onAdShow(View view, int type) {
            events.add("show");
        }
    };
    private Activity activity;

    /** The program's draw ad for a one-entry waterfall, with an activity resumed after init. */
    private DrawVideoAdImpl draw(String reportUrl, String network, int slotType, int scene, long validMillis) {
        // The entry's vt becomes the ad's cache validity; bp is empty and an empty reportUrl sends
        // no reports.
        TestSupport.init(reportUrl, "", so(network, network + "-unit", 1, validMillis, "5"));
        // Built after init, since init registers the lifecycle callbacks; an activity resumed
        // earlier would not be recorded as current.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        return TestSupport.preload(new UnionAdSlot(SLOT, slotType, scene));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void advance(long millis) {
        // idleFor moves the main looper's clock forward and runs whatever falls due, so delays are
        // tested without real waiting.
        shadowMainLooper().idleFor(Duration.ofMillis(millis));
    }

    /** A tt draw feed ad of scene 1, bound to the listener and started playing. */
    private DrawVideoAdImpl playingSceneOne() {
        DrawVideoAdImpl ad = draw("", "tt", 1, 1, 600000);
        ad.setInteractionListener(listener);
        TTDrawFeedAd tt = TestSupport.field(ad, "ttDrawFeedAd");
        // Calls the listener the library registered as if playback had begun, which starts the
        // countdown.
        tt.videoAdListener.onVideoAdStartPlay(tt);
        return ad;
    }

    @Test
    public void ttSceneOneCountsDownAndStopsOnPause() {
        DrawVideoAdImpl ad = playingSceneOne();
        View view = ad.getDrawView();
        // Scene 1 reports render success with width 0.0 as soon as the listener is set.
        assertEquals(List.of("render 0.0"), events);
        assertEquals(View.VISIBLE, view.findViewById(R.id.ad_video_time).getVisibility());
        assertEquals(activity.getString(R.string.ad_draw_reward_desc), text(view, R.id.tv_ad_desc));

        TTDrawFeedAd tt = TestSupport.field(ad, "ttDrawFeedAd");
        // After 3.1 s the label reads 12s; with 14s after 1.1 s in the next test, it starts at 15s
        // and drops one second per tick.
        advance(3100);
        assertEquals("12s", text(view, R.id.ad_video_time));
        // Two more seconds after the pause still show 12s, so pausing stops the ticks.
        tt.videoAdListener.onVideoAdPaused(tt);
        advance(2000);
        assertEquals("12s", text(view, R.id.ad_video_time));
    }

    @Test
    public void releaseStopsTheSharedCountdown() {
        DrawVideoAdImpl ad = playingSceneOne();
        View view = ad.getDrawView();
        advance(1100);
        // Released at 1.1 s with the label at 14s; if the countdown still ran, 2 s more would show
        // 12s.
        ad.release();
        advance(2000);
        assertEquals("14s", text(view, R.id.ad_video_time));
    }

    @Test
    public void ttOtherScenesAnimateTheFullScreenLayout() {
        DrawVideoAdImpl ad = draw("", "tt", 1, 0, 600000);
        ad.setInteractionListener(listener);
        View view = ad.getDrawView();
        activity.setContentView(view);
        ad.render();
        View action = view.findViewById(R.id.btn_video_ad_action);
        // At 2.9 s the detail card shows but the action button does not; by 3.1 s it is visible
        // and by 5.1 s selected, matching steps at 3 s and 5 s.
        advance(2900);
        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_ad_detail_card).getVisibility());
        assertEquals(View.GONE, action.getVisibility());
        advance(200);
        assertEquals(View.VISIBLE, action.getVisibility());
        assertFalse(action.isSelected());
        advance(2000);
        assertTrue(action.isSelected());
        // Cleared so that only the two clicks are compared.
        events.clear();
        action.performClick();
        view.findViewById(R.id.layout_container_ad).performClick();
        assertEquals(List.of("click", "click"), events);
        // Released during the close button's 300 ms slide: the slide still ends on its card.
        view.findViewById(R.id.iv_close).performClick();
        ad.release();
        advance(400);
        assertEquals(-1000, view.findViewById(R.id.rl_ad_detail_card).getTranslationX(), 0);
        // Released while animating (its cancel ends the animation), after 100 ms (idling runs the
        // animation to its end) and after 1 s: the posts still run at 3 s and 5 s.
        for (long releaseAfter : new long[] {0, 100, 1000}) {
            DrawVideoAdImpl released = draw("", "tt", 1, 0, 600000);
            released.setInteractionListener(listener);
            released.render();
            if (releaseAfter > 0) {
                advance(releaseAfter);
            }
            released.release();
            // Five more seconds cover both the 3 s and 5 s posts, which must run against the
            // released ad without throwing.
            advance(5000);
        }
    }

    @Test
    public void downloadTitleOpensTheDialogAndItsButtonsReachTheListener() {
        DrawVideoAdImpl ad = draw("", "tt", 1, 1, 600000);
        TTDrawFeedAd tt = TestSupport.field(ad, "ttDrawFeedAd");
        // As a download ad, a title click opens the confirm dialog before anything else happens.
        tt.interactionType = TTAdConstant.INTERACTION_TYPE_DOWNLOAD;
        ad.setCustomItemClickListener(new UnionDrawVideoAd.CustomItemClickListener() {
            @Override
            public void onTitleClick(int type) {
                events.add("title " + type);
            }

            @Override
            public void onDownload() {
                events.add("download");
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }
        });
        ad.setInteractionListener(listener);
        View view = ad.getDrawView();
        for (int button : new int[] {R.id.btn_download_sure, R.id.btn_download_cancel}) {
            view.findViewById(R.id.layoutTitle).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The name line shows "tt tt-unit #1" for this network, unit and position.
            assertEquals("tt tt-unit #1", text(dialog.findViewById(android.R.id.content), R.id.tv_download_app_name));
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
        // Sure yields title, click and download; cancel yields title and cancel with no click;
        // render comes once, when the listener is set.
        assertEquals(List.of("render 0.0", "title 4", "click", "download", "title 4", "cancel"), events);
    }

    @Test
    public void downloadFinishedIsReportedOnce() throws Exception {
        try (TestSupport.ReportServer server = new TestSupport.ReportServer()) {
            DrawVideoAdImpl ad = draw(server.url("/report"), "tt", 1, 1, 600000);
            TTDrawFeedAd tt = TestSupport.field(ad, "ttDrawFeedAd");
            tt.interactionType = TTAdConstant.INTERACTION_TYPE_DOWNLOAD;
            ad.setInteractionListener(listener);
            // Two finished callbacks for the same download must still produce one download_finish
            // report.
            tt.downloadListener.onDownloadFinished(100, "a.apk", "A");
            tt.downloadListener.onDownloadFinished(100, "a.apk", "A");
            // A skip with no ad goes last as an end marker; the single sender thread keeps order,
            // so the loop below stops there.
            AdEventTracker.onSkip(null);
            List<String> sent = new ArrayList<>();
            for (String request = server.next(); !request.endsWith("event=skip"); request = server.next()) {
                // Keeps only the event name from each request's query.
                sent.add(request.replaceAll(".*event=(\\w+).*", "$1"));
            }
            // Besides download_finish, exactly one download_report is sent.
            assertEquals(List.of("download_finish", "download_report"), sent);
        }
    }

    @Test
    public void gdtScenesDifferAndStatusChangesSetTheActionText() {
        // Scene 0 shows the detail card and hides the info container.
        View scene0 = gdtView(0, null);
        assertEquals(View.VISIBLE, scene0.findViewById(R.id.rl_ad_detail_card).getVisibility());
        assertEquals(View.GONE, scene0.findViewById(R.id.adInfoContainer).getVisibility());

        NativeUnifiedADData[] data = new NativeUnifiedADData[1];
        View scene3 = gdtView(3, data);
        assertEquals(View.GONE, scene3.findViewById(R.id.rl_ad_detail_card).getVisibility());
        assertEquals(View.GONE, scene3.findViewById(R.id.adInfoContainer).getVisibility());
        assertEquals("gdt gdt-unit #1", text(scene3, R.id.ad_title));
        // With appAd true and appStatus 1, the status change must set the action text to
        // draw_ad_action_open.
        data[0].appAd = true;
        data[0].appStatus = 1;
        data[0].eventListener.onADStatusChanged();
        assertEquals(activity.getString(R.string.draw_ad_action_open), text(scene3, R.id.ad_action));
        // After exposure the info container must appear within 3.6 s.
        data[0].eventListener.onADExposed();
        advance(3600);
        assertEquals(View.VISIBLE, scene3.findViewById(R.id.adInfoContainer).getVisibility());
    }

    private View gdtView(int scene, NativeUnifiedADData[] data) {
        DrawVideoAdImpl ad = draw("", "gdt", 1, scene, 600000);
        ad.setInteractionListener(listener);
        if (data != null) {
            // Reads the network data object the library holds, so the test can fire its event
            // listener.
            data[0] = TestSupport.field(ad, "gdtAd");
        }
        activity.setContentView(ad.getDrawView());
        return ad.getDrawView();
    }

    @Test
    public void ksReportsRenderSuccessWithTheScreenWidthInDp() {
        DrawVideoAdImpl ad = draw("", "ks", 1, 0, 600000);
        ad.setInteractionListener(listener);
        // ks reports the screen width in dp, computed as UIUtils does, instead of 0.0.
        assertEquals(List.of("render " + UIUtils.getScreenWidthDp(activity)), events);
    }

    @Test
    public void expressAndAdxReportRenderSuccessOnceTheirListenerIsSet() {
        for (String network : new String[] {"tt", "adx"}) {
            events.clear();
            // Slot type 2 with tt or adx: render success comes with width 0.0 once the listener is
            // set, and getSource gives the network id.
            DrawVideoAdImpl ad = draw("", network, 2, 0, 600000);
            assertEquals(network, ad.getSource());
            ad.setInteractionListener(listener);
            assertEquals(List.of("render 0.0"), events);
        }
    }

    @Test
    public void expiresAfterCacheValidMillis() throws InterruptedException {
        // Valid for 300 ms from the entry's vt; the test sleeps for real time rather than moving
        // the looper clock.
        DrawVideoAdImpl ad = draw("", "tt", 2, 0, 300);
        assertTrue(ad.isValid());
        Thread.sleep(350);
        assertFalse(ad.isValid());
    }
}
