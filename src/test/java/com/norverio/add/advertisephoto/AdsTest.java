/*
 * Checks the app's ad fallbacks against a local HTTP server that answers from files under
 * stubs/customad. The server listens on the port of the banneradurl string, so the app's own
 * custom-ad requests reach it. The tests cover banner fallback on each screen and the store link,
 * release of a destroyed screen, the LoadAds and LoadImageTask failure paths, and how often
 * interstitial loads are retried, counted from printed output.
 */
package com.norverio.add.advertisephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norverio.add.advertisephoto.utils.AdsManager;
import com.norverio.add.advertisephoto.utils.LoadImageTask;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The banners of each screen and the interstitials, with the custom-ad stand-in of stubs/ served on loopback. */
public class AdsTest extends ScreenTest {

    private HttpServer server;

    @Before
    public void serveCustomAds() throws Exception {
        // An activity is set up only to read the string resource; the server binds loopback on
        // that URL's port.
        Uri list = Uri.parse(Robolectric.setupActivity(Activity.class).getString(R.string.banneradurl));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), list.getPort()), 0);
        server.createContext("/", exchange -> {
            // A request path /x is served from stubs/customad/x.
            File file = new File("stubs/customad", exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            // -1 tells HttpServer there is no body, so a missing file gives a bodiless 404, and an
            // empty file gives a bodiless 200.
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length > 0 ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServing() {
        // Stopping with no delay frees the port for the next test's server.
        server.stop(0);
    }

    @Test
    public void failedBannersEndInTheCustomBannerOfEachScreen() throws Exception {
        Activity main = StartApp.launch();
        Activity[] screens = {main, Robolectric.setupActivity(AdvertisePhoto.class),
                Robolectric.setupActivity(CreatePosterActivity.class)};
        // On each screen the custom banner must have its image and be visible, while the banner
        // container's first child and adView are hidden.
        for (Activity screen : screens) {
            ImageView custom = screen.findViewById(R.id.freeapp);
            idleUntil(() -> custom.getDrawable() != null);
            assertNotNull(screen.getLocalClassName(), custom.getDrawable());
            assertEquals(View.VISIBLE, custom.getVisibility());
            assertEquals(View.GONE, ((ViewGroup) screen.findViewById(R.id.banner_container)).getChildAt(0).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.adView).getVisibility());
        }

        // Tapping the main screen's custom banner opens its store URL from the served list as an
        // ACTION_VIEW intent.
        main.findViewById(R.id.freeapp).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.placeholder", store.getDataString());
    }

    @Test
    public void aClosedScreenIsNotKeptAliveByItsBanners() throws Exception {
        WeakReference<Activity> closed = openAndClose();
        // A collection may not clear a weak reference on the first try, so up to 100 rounds of
        // idling, collecting and sleeping 20 ms are allowed before asserting.
        for (int i = 0; i < 100 && closed.get() != null; i++) {
            idle();
            System.gc();
            Thread.sleep(20);
        }
        assertNull(closed.get());
    }

    /**
     * A separate method lets the controller and view locals go out of scope, so only the weak
     * reference remains once it returns.
     */
    private static WeakReference<Activity> openAndClose() throws InterruptedException {
        ActivityController<AdvertisePhoto> screen = Robolectric.buildActivity(AdvertisePhoto.class).setup();
        ImageView custom = screen.get().findViewById(R.id.freeapp);
        idleUntil(() -> custom.getDrawable() != null);
        return new WeakReference<>(screen.pause().stop().destroy().get());
    }

    @Test
    public void customAdListWithoutAnAdOrThatFailsHandsOnNothing() throws Exception {
        // Three failing sources read through file: URLs: an empty array, a truncated object and a
        // file that does not exist.
        Activity main = StartApp.launch();
        File empty = File.createTempFile("ads", ".json");
        Files.write(empty.toPath(), "[]".getBytes());
        File broken = File.createTempFile("ads", ".json");
        Files.write(broken.toPath(), "{\"ads\":".getBytes());
        List<List<AdsManager.CustomAD>> handedOn = new ArrayList<>();
        for (String url : new String[] {Uri.fromFile(empty).toString(), Uri.fromFile(broken).toString(), "file:///missing/ads.json"}) {
            new AdsManager.LoadAds(main) {
                @Override
                public void onCustomAdLoaded(List<AdsManager.CustomAD> ads) {
                    handedOn.add(ads);
                }
            }.execute(url).get();
            idle();
        }
        assertTrue(handedOn.isEmpty());
    }

    @Test
    public void failedImageDownloadLeavesTheBannerEmpty() throws Exception {
        ImageView custom = new ImageView(StartApp.launch());
        // The path exists under no stub file, so the server answers 404.
        new LoadImageTask(custom).execute("http://127.0.0.1:" + server.getAddress().getPort() + "/missing.png").get();
        idle();
        assertNull(custom.getDrawable());
    }

    @Test
    public void interstitialLoadsAreRetriedElevenTimesThenStop() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Retries show only as printed lines, so System.out is swapped for a buffer and restored
        // in finally even if the launch fails.
        System.setOut(new PrintStream(printed, true));
        try {
            StartApp.launch();
            idle();
        } finally {
            System.setOut(out);
        }
        String log = printed.toString();
        // Twelve markers mean the first load plus eleven retries. A limit of -1 keeps trailing
        // empty pieces, so pieces minus one counts every marker, even one at the end.
        assertEquals(12, log.split("aaaAdmobfailed", -1).length - 1);
        assertEquals(12, log.split("aaaFacebookError", -1).length - 1);
    }
}
