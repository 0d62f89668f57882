/*
 * Starts SplashActivity with ArkApplication under Robolectric and follows it until it launches the
 * next activity. The cases are: no ad, an image ad that is skipped or tapped, a video ad that runs
 * out, every listed host down, and a process already marked initialized. setUp puts the static
 * start-up state back to that of a new process and picks the image ad, and tearDown restores the
 * ad settings. Most tests wait through waitForStart, which steps the main looper and sleeps in
 * real time so the splash's network work can finish, then read the intent that was started.
 */
package com.at.welnonix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.at.welnonix.app.ArkApplication;
import com.at.welnonix.main.ui.main.MainHomeActivity;
import com.at.welnonix.main.ui.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.AdRoutes;
import standin.StandInServer;
import androidx.media3.common.Player;

import unnamed.AdDisplayState;
import unnamed.AdMediaBinder;
import unnamed.AdOverlayHolder;
import unnamed.BaseUrlManager;
import unnamed.CoroutineBuilders;
import unnamed.InitFlags;
import unnamed.InitializationCache;
import unnamed.VideoCacheManager;
import org.junit.Rule;
import unnamed.AppIsolation;

/** The program's start with the app's own application: splash, server choice, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {
    @Rule public final AppIsolation isolation = new AppIsolation();

    private final StandInServer server = StandInServer.get();

    @Before
    public void setUp() {
        // A fresh process: nothing initialized, no host confirmed, no ad cached.
        CoroutineBuilders.alreadyInitialized = false;
        BaseUrlManager.confirmedBaseUrl = null;
        InitFlags.initFailed = false;
        InitializationCache.splashAdFlow.setValue(null);
        // The splash ad with an image (the stand-in's start serves the video one).
        AdRoutes.splashAdId = "splash-1";
        server.downHosts.clear();
        // One process start's request stack: each test's application adds its interceptor again.
        unnamed.AppNetwork.INSTANCE.sealRequests();
        // The installed package's icon, as the device's package manager has it.
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The launcher drawable is registered as the package's icon on the shadow package manager,
        // so code asking the package manager for the app icon gets a drawable.
        Shadows.shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(),
                app.getDrawable(com.at.arknetprod2.R.drawable.ic_launcher));
    }

    @After
    public void tearDown() {
        // Returns AdRoutes' statics to splashOn true and the splash-2 ad, whatever a test set. It
        // also clears the down hosts, so later classes sharing the server find them reachable.
        AdRoutes.splashOn = true;
        AdRoutes.splashAdId = "splash-2";
        server.downHosts.clear();
    }

    @Test
    public void splashChoosesTheServerAndOpensTheMainScreen() throws Exception {
        // Robolectric builds the application named in the manifest, so the start runs through
        // ArkApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ArkApplication);
        // With the splash ad off, the splash goes from server choice to the main screen. The
        // checks show that initialization did not fail and that a base URL was confirmed.
        AdRoutes.splashOn = false;
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();

        Intent next = waitForStart(20_000);
        assertEquals(MainHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        assertFalse(InitFlags.initFailed);
        assertTrue(BaseUrlManager.confirmedBaseUrl != null);
    }

    @Test
    public void splashAdIsShownAndSkipped() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        AdOverlayHolder holder = (AdOverlayHolder) splash.get().binding;
        // The ad state appears only after the server choice and the ad request, so the wait allows
        // 20 s.
        waitFor(() -> splash.get().getViewModel().getPageState().getValue() instanceof AdDisplayState, 20_000);

        assertEquals("splash-1", ((AdDisplayState) splash.get().getViewModel().getPageState().getValue()).getAd().getAdId());
        assertEquals(View.VISIBLE, holder.adOverlay.getVisibility());
        // The ad's image comes from the stand-in and shows in the ad region.
        waitFor(() -> splash.get().adDrawable != null && holder.ivAd.isShown(), 10_000);
        assertTrue(holder.tvSkip.getText().toString().startsWith("跳过"));
        // While the ad shows, nothing has been launched: the main screen waits for the skip.
        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null);

        holder.tvSkip.performClick();
        Intent next = waitForStart(5_000);
        assertEquals(MainHomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aTapOnTheSplashAdReportsItAndOpensItsPage() throws Exception {
        AdRoutes.reset();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        AdOverlayHolder holder = (AdOverlayHolder) splash.get().binding;
        waitFor(() -> splash.get().adDrawable != null && holder.ivAd.isShown(), 20_000);
        // The volume button flips the ad's mute state (it starts muted).
        holder.ivVolume.performClick();
        assertFalse(splash.get().awaitingStart);

        // Tapping the ad region opens the ad's link in the web view activity instead of the main
        // screen. It also sets adJumped and leads to a splash-1 click event in AdRoutes.
        holder.flAdRegion.performClick();
        Intent next = waitForStart(5_000);
        assertEquals("com.altemex.webview.ui.webview.WebViewActivity", next.getComponent().getClassName());
        assertEquals("https://promo.relay-one.example/splash-1", next.getStringExtra("key_data"));
        assertTrue(splash.get().adJumped);
        waitFor(() -> AdRoutes.events.stream().anyMatch(e -> "splash-1".equals(e.get("adId")) && "click".equals(e.get("eventType"))), 5_000);
        // Back from the ad's page, the splash goes on to the main screen.
        splash.stop().start();
        assertEquals(MainHomeActivity.class.getName(), waitForStart(5_000).getComponent().getClassName());
    }

    @Test
    public void aSplashVideoAdPlaysItsSecondsThenTheMainScreenOpens() throws Exception {
        // Overrides setUp's image ad with the video ad.
        AdRoutes.splashAdId = "splash-2";
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        AdOverlayHolder holder = (AdOverlayHolder) splash.get().binding;
        // The ad's video comes from the stand-in through the ad video cache; once it plays, the ad's seconds run.
        waitFor(() -> splash.get().getViewModel().assetReady, 20_000);
        AdMediaBinder binder = splash.get().adMediaBinder;
        assertTrue(binder.isVideo && holder.pvAd.isShown());
        // READY means the player can play at once. The cache key check shows the video was fetched
        // through VideoCacheManager, keyed by the ad's asset URL.
        assertEquals(Player.STATE_READY, binder.player.getPlaybackState());
        assertTrue(VideoCacheManager.getCache().getKeys().contains(
                ((AdDisplayState) splash.get().getViewModel().getPageState().getValue()).getAd().getAssetUrl()));
        // It starts muted; the volume button turns the sound on.
        assertEquals(0f, binder.player.getVolume(), 0f);
        holder.ivVolume.performClick();
        assertEquals(1f, binder.player.getVolume(), 0f);

        // No skip is tapped, so the main screen here follows from the ad's time running out,
        // within 10 s.
        assertEquals(MainHomeActivity.class.getName(), waitForStart(10_000).getComponent().getClassName());
    }

    @Test
    public void withNoServerTheSplashStillOpensTheMainScreen() throws Exception {
        // Every listed host is marked down, so none answers. The 30 s wait leaves room for the
        // failed attempts before the main screen opens with InitFlags.initFailed set.
        server.downHosts.addAll(java.util.Arrays.asList("zz1.relay-one.example", "zz2.relay-one.example",
                "zz3.relay-one.example", "relay-two.example", "relay-three.example", "zz11.relay-one.example",
                "zz22.relay-one.example", "zz33.relay-one.example"));
        Robolectric.buildActivity(SplashActivity.class).setup();

        Intent next = waitForStart(30_000);
        assertEquals(MainHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(InitFlags.initFailed);
    }

    @Test
    public void aSecondSplashInAnInitializedProcessGoesStraightHomeWithTheTab() throws Exception {
        // With alreadyInitialized set, the main screen is launched during setup() itself. The
        // intent is therefore read at once without waiting. Tab 2 is passed through, and
        // confirmedBaseUrl stays null, showing that no server was chosen.
        CoroutineBuilders.alreadyInitialized = true;
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("extra_initial_tab", 2);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();

        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("extra_initial_tab", -1));
        assertTrue(splash.get().isFinishing());
        assertTrue(BaseUrlManager.confirmedBaseUrl == null);
    }

    private Intent waitForStart(long timeoutMs) throws Exception {
        // Peeks until a start exists, then takes the intent. A later call therefore waits for a
        // newer start instead of returning this one.
        waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, timeoutMs);
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper in 50 ms slices (real time for the network threads) until the condition holds. */
    private static void waitFor(BooleanSupplier condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            // The deadline is checked before sleeping, so a condition that is already true returns
            // without stepping the looper. A false one fails with an AssertionError once timeoutMs
            // of real time has passed.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
