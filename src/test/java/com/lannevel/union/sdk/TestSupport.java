/*
 * Lets tests run the library end to end without a real network: a test inits the library with a
 * setting built here, preloads the slot and waits by pumping the main looper, then inspects
 * private fields by reflection or checks what reached the loopback report server. init must come
 * before preload, since preload reads the setting.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.drawvideo.DrawVideoAdImpl;
import com.lannevel.union.sdk.preload.BannerPreloadManager;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** ADX settings, a loopback report server and main-looper waits for the tests. */
public final class TestSupport {
    public static final long SLOT = 1001;

    /** One waterfall entry of the ADX setting. */
    public static String so(String id, String si, int pos, long vt, String cpm) {
        // Example: so("tt", "tt-unit", 1, 600000, "5") gives
        // {"id":"tt","si":"tt-unit","pos":1,"vt":600000,"cpm":"5"}; the strings are not escaped,
        // so they must hold no quotes.
        return String.format("{\"id\":\"%s\",\"si\":\"%s\",\"pos\":%d,\"vt\":%d,\"cpm\":\"%s\"}", id, si, pos, vt, cpm);
    }

    /** Inits the library with a setting whose slot SLOT has the given waterfall. */
    public static void init(String reportUrl, String bp, String... entries) {
        // bp and reportUrl go in unescaped, and an empty reportUrl makes AdEventTracker send
        // nothing; the entries become slot SLOT's waterfall in the order given.
        String setting = "{\"bp\":\"" + bp + "\",\"reportUrl\":\"" + reportUrl + "\","
                + "\"appIds\":{\"gdt\":\"g-app\",\"tt\":\"t-app\",\"ks\":\"k-app\",\"ssp\":\"b-app\",\"noah\":\"n-app\",\"smb\":\"s-app\"},"
                + "\"slots\":{\"" + SLOT + "\":{\"data\":{\"as\":{\"wf\":{\"so\":[" + String.join(",", entries) + "]}}}}}}";
        AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication(), setting);
    }

    public static List<AdSetting.Data.As.Wf.So> waterfall() {
        // Reads the list through the same chain that BannerPreloadManager uses.
        return AdTool.getAdTool().getAdxManager().getAdSetting(SLOT).getData().getAs().getWf().getSo();
    }

    /** Runs the main looper until the condition holds; fails after 5 s. */
    public static void await(BooleanSupplier condition) {
        // Wall-clock deadline; each pass idles the main looper so posted work runs, checks the
        // condition, then sleeps 5 ms so background threads can progress.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in 5 s");
    }

    /** The draw ad that the program preloads for the slot. */
    public static DrawVideoAdImpl preload(UnionAdSlot slot) {
        // Takes any ad left from an earlier preload of the slot, so the ad returned below comes
        // from this call's walk.
        BannerPreloadManager.getInstance().getDrawAd(slot.getSlotId());
        BannerPreloadManager.getInstance().preloadDrawAdWf(slot);
        DrawVideoAdImpl[] ad = new DrawVideoAdImpl[1];
        // The array lets the lambda keep the ad it removes; getDrawAd removes it, so the caller is
        // its only holder.
        await(() -> (ad[0] = BannerPreloadManager.getInstance().getDrawAd(slot.getSlotId())) != null);
        return ad[0];
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            // getDeclaredField finds fields of the owner's own class only, not inherited ones.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A loopback HTTP server that records each request's path and query. */
    public static final class ReportServer implements AutoCloseable {
        private final HttpServer server;
        private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();

        public ReportServer() throws IOException {
            // Port 0 lets the system pick a free port, which url reads back.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                requests.add(exchange.getRequestURI().toString());
                // 204 with length -1 sends no body, which is enough since ExposureReporter reads
                // only the status.
                exchange.sendResponseHeaders(204, -1);
                exchange.close();
            });
            server.start();
        }

        public String url(String path) {
            return "http://127.0.0.1:" + server.getAddress().getPort() + path;
        }

        /** The next request received, or null after 5 s. */
        public String next() throws InterruptedException {
            // Requests arrive on the server's thread; the queue passes them over in arrival order.
            return requests.poll(5, TimeUnit.SECONDS);
        }

        /** The next request that contains the text; fails when none comes in 5 s. */
        public String await(String text) throws InterruptedException {
            // Requests without the text are consumed and lost; the 5 s limit applies to each wait,
            // so a steady flow of other requests can stretch the total.
            for (String request = next(); request != null; request = next()) {
                if (request.contains(text)) {
                    return request;
                }
            }
            throw new AssertionError("no request with " + text);
        }

        @Override
        public void close() {
            server.stop(0);
        }
    }
}
