/*
 * Robolectric tests that launch MainActivity through the package's launcher intent and drive its
 * WebView by calling the shadow's WebViewClient and WebChromeClient callbacks directly. They then
 * check the window flags, progress bar, loaded URL and finishing state. Each test builds a fresh
 * activity with launch(), and uncommit makes the engine report a null URL. The exit test swaps in
 * a SecurityManager that turns System.exit into an exception, and clears it in finally so that
 * later tests run without it.
 */
package com.solteria.biliklinet.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String START_PAGE = "file:///android_asset/index.html";

    /**
     * Fails early unless the launcher intent resolves to MainActivity; setup() then drives the
     * activity through create, start and resume so its WebView is configured and loading.
     */
    private static MainActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    // Before the first navigation commits, WebView.getUrl() is still null.
    private static void uncommit(WebView engine) {
        // Clearing this shadow field makes engine.getUrl() return null, so callbacks can be
        // exercised in that state.
        ReflectionHelpers.setField(shadowOf(engine), "originalUrl", null);
    }

    @Test
    public void launchShowsFullScreenWebViewOnBundledStartPage() throws Exception {
        MainActivity activity = launch();
        assertNull(activity.getSupportActionBar());
        // FLAG_FULLSCREEN is one bit of the flags mask, so any nonzero AND means it is set.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(activity.findViewById(R.id.progressbar) instanceof ProgressBar);
        WebView engine = activity.findViewById(R.id.web_engine);
        assertTrue(engine.getSettings().getJavaScriptEnabled());
        assertTrue(engine.getSettings().getDomStorageEnabled());
        assertEquals(START_PAGE, shadowOf(engine).getLastLoadedUrl());
        // The bundled start page must reference the portal URL with its mobile and app query
        // parameters.
        try (InputStream page = activity.getAssets().open("index.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8)
                    .contains("https://portal.example/?mobile=1&app=1"));
        }
    }

    @Test
    public void loadingBarHidesShowsAndFollowsProgress() {
        MainActivity activity = launch();
        WebView engine = activity.findViewById(R.id.web_engine);
        ProgressBar bar = activity.findViewById(R.id.progressbar);
        // Finishing before starting checks the toggle in both directions, whatever the bar's
        // initial visibility.
        shadowOf(engine).getWebViewClient().onPageFinished(engine, START_PAGE);
        assertEquals(View.GONE, bar.getVisibility());
        shadowOf(engine).getWebViewClient().onPageStarted(engine, START_PAGE, null);
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(engine).getWebChromeClient().onProgressChanged(engine, 42);
        assertEquals(42, bar.getProgress());
    }

    @Test
    public void linksLoadInTheSameWebView() {
        WebView engine = launch().findViewById(R.id.web_engine);
        String link = "https://elsewhere.example/page";
        // Returning true means the activity handles the link itself, and getUrl then shows it was
        // loaded in this same view.
        assertTrue(shadowOf(engine).getWebViewClient().shouldOverrideUrlLoading(engine, link));
        assertEquals(link, engine.getUrl());
    }

    @Test
    public void exitLinkFinishesAndExitsWithStatusZero() {
        MainActivity activity = launch();
        WebView engine = activity.findViewById(R.id.web_engine);
        WebChromeClient chrome = shadowOf(engine).getWebChromeClient();
        uncommit(engine);
        // A progress update while the URL is null must be tolerated.
        chrome.onProgressChanged(engine, 10);
        engine.loadUrl("https://portal.example/?exit=0");
        chrome.onProgressChanged(engine, 10);
        // A query of exit=0 does not trigger exit.
        assertFalse(activity.isFinishing());

        engine.loadUrl("https://portal.example/?exit=1");
        // checkPermission is a no-op so that installing and later removing this manager is
        // permitted, while checkExit throws with the status so System.exit is intercepted instead
        // of ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            chrome.onProgressChanged(engine, 10);
            fail("the process did not exit");
        } catch (SecurityException exit) {
            // The requested exit=1 still leads to exit status 0.
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // finish() has run before the exit attempt.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backLeavesOnlyOnPortalHome() {
        // Each of these portal home variants must make back finish the activity.
        for (String home : new String[] {"https://portal.example/", "https://portal.example/?mobile=1&app=1",
                "https://portal.example/?mobile=1"}) {
            MainActivity activity = launch();
            ((WebView) activity.findViewById(R.id.web_engine)).loadUrl(home);
            activity.onBackPressed();
            assertTrue(home, activity.isFinishing());
        }
        MainActivity activity = launch();
        WebView engine = activity.findViewById(R.id.web_engine);
        uncommit(engine);
        // Back while the URL is null must neither fail nor finish.
        activity.onBackPressed();
        shadowOf(engine).pushEntryToHistory(START_PAGE);
        // With app=2 the URL is not a home page, so back navigates history to the start page
        // instead of finishing.
        shadowOf(engine).pushEntryToHistory("https://portal.example/?mobile=1&app=2");
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(START_PAGE, engine.getUrl());
    }
}
