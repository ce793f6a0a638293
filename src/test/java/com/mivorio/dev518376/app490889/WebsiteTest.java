/*
 * Robolectric tests of the Website646142 screen, which shows bundled pages in a WebView. open()
 * builds a fresh activity before each test. The tests then drive its WebViewClient,
 * WebChromeClient, download listener, options menu and Back key by hand. Each one checks what
 * followed: the URL the shadow WebView last loaded, the next activity started on the shadow
 * application, the latest toast or the latest dialog. follow() is the shared step for links: it
 * asserts that the client claims the URL and returns the intent that claim started, or null if
 * nothing started.
 */
package com.mivorio.dev518376.app490889;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebsiteTest {
    private static final String PAGE = "file:///android_asset/Website646142/index.html";
    /**
     * The shadow of this application records every activity started from the screen, which is how
     * follow() and the download test read the resulting intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Website646142 site;
    private ShadowWebView web;
    private WebViewClient client;

    @Before
    public void open() {
        // setup() takes the activity through creation and resume, so the WebView has loaded its
        // page and the options menu exists before a test runs.
        site = Robolectric.buildActivity(Website646142.class).setup().get();
        web = shadowOf(site.webView);
        client = web.getWebViewClient();
    }

    private Intent follow(String url) {
        assertTrue(client.shouldOverrideUrlLoading(site.webView, url));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void opensItsPageWithItsTitleOrTheNavigationPage() {
        assertEquals("Website", site.getActionBar().getTitle().toString());
        assertEquals(PAGE, web.getLastLoadedUrl());
        Intent intent = new Intent(app, Website646142.class)
                .putExtra("com.mivorio.dev518376.app490889.NAVIGATION_PAGE", "/about.html");
        Website646142 about = Robolectric.buildActivity(Website646142.class, intent).setup().get();
        assertEquals("file:///android_asset/Website646142/about.html", shadowOf(about.webView).getLastLoadedUrl());
    }

    @Test
    public void linksGoToTheAppsThatTakeThem() {
        Intent dial = follow("tel:+1 (555) 010-0199");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number is dialled without its spaces, brackets and dashes: "+1 (555) 010-0199" gives
        // "+15550100199".
        assertEquals("+15550100199", dial.getData().getSchemeSpecificPart());
        Intent sms = follow("sms:+15550100199?body=Hello");
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("+15550100199", sms.getData().getSchemeSpecificPart());
        // The query is split off the number and its body value travels as the sms_body extra.
        assertEquals("Hello", sms.getStringExtra("sms_body"));
        for (String url : new String[] {"mailto:a@example.com", "geo:0,0?q=x", "market://details?id=x", "vnd.youtube:abc"}) {
            Intent view = follow(url);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(url, view.getDataString());
        }
        // An ordinary https link is not claimed, so the WebView loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(site.webView, "https://example.com/"));
    }

    @Test
    public void eachLinkKindToastsItsOwnMessageWhenNoAppTakesIt() {
        // With this set, the shadow application throws ActivityNotFoundException for an intent
        // that no activity resolves, so each link below takes the screen's no-app path.
        shadowOf(app).checkActivities(true);
        String[][] cases = {
                {"tel:123", "No phone dialer is available"},
                {"sms:123", "No app found to open the link"},
                {"mailto:a@example.com", "No email client is configured"},
                {"geo:0,0", "No app found to open the map location"},
                {"market://details?id=x", "No app found to open the market link"},
                {"vnd.youtube:abc", "No app found to open the link"}};
        for (String[] c : cases) {
            follow(c[0]);
            // The link is the assertion message, so a failure names the case.
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void appLinksOpenTheScreenTheyName() {
        Intent gallery = follow("mivorio://gallery64900");
        assertEquals(Gallery64900.class.getName(), gallery.getComponent().getClassName());
        Intent page = follow("mivorio://Website646142/about.html");
        // The path of the app link becomes the same navigation extra that the first test passes by
        // hand.
        assertEquals("/about.html", page.getStringExtra("com.mivorio.dev518376.app490889.NAVIGATION_PAGE"));
        assertEquals(null, follow("mivorio://Nowhere"));
        assertEquals("Failed to open mivorio://Nowhere", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoadErrorShowsTheBlankPageAndRetryLoadsAgain() {
        client.onPageStarted(site.webView, PAGE, null);
        // An error for a subresource, here a stylesheet, leaves the page in place; only an error
        // for the URL the page started with swaps in about:blank.
        client.onReceivedError(site.webView, -2, "offline", "file:///other.css");
        assertEquals(PAGE, web.getLastLoadedUrl());
        client.onReceivedError(site.webView, -2, "offline", PAGE);
        assertEquals("about:blank", web.getLastLoadedUrl());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet connection", shadowOf(dialog).getTitle().toString());
        // about:blank starting here mirrors the WebView. The retry below must still load the
        // failed page, not the last one started.
        client.onPageStarted(site.webView, "about:blank", null);
        GalleryTest.click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(PAGE, web.getLastLoadedUrl());
    }

    @Test
    public void refreshReloadsThePageWithItsSpinnerWhileItLoads() {
        client.onPageStarted(site.webView, "file:///android_asset/Website646142/about.html", null);
        MenuItem refresh = shadowOf(site).getOptionsMenu().findItem(R.id.refresh);
        // The spinner shows while a page loads and goes away once it finishes.
        assertTrue(refresh.isActionViewExpanded());
        client.onPageFinished(site.webView, "file:///android_asset/Website646142/about.html");
        assertFalse(refresh.isActionViewExpanded());
        assertTrue(shadowOf(site).clickMenuItem(R.id.refresh));
        assertEquals("file:///android_asset/Website646142/about.html", web.getLastLoadedUrl());
    }

    @Test
    public void backGoesBackInThePageHistory() {
        web.setCanGoBack(true);
        assertTrue(site.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, web.getGoBackInvocations());
        // Once the render process is reported gone, Back is still consumed, but goBack is not
        // called again, so the count stays at 1.
        client.onRenderProcessGone(site.webView, null);
        assertTrue(site.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, web.getGoBackInvocations());
    }

    @Test
    public void downloadsGoToAnotherAppOrTheBrowser() {
        web.getDownloadListener().onDownloadStart("https://example.com/a.pdf", "ua", "", "application/pdf", 1);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
        // From here, a viewer for application/pdf no longer resolves. The browser entry added next
        // matches only the BROWSABLE view intent of the URL, so the second download must fall back
        // to it.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://example.com/a.pdf")).addCategory(Intent.CATEGORY_BROWSABLE), browser);
        web.getDownloadListener().onDownloadStart("https://example.com/a.pdf", "ua", "", "application/pdf", 1);
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Test
    public void theLocationPromptIsAnsweredNo() {
        // An array lets the lambda write the answer. It starts true, so the assertion fails unless
        // the callback ran with allow false.
        boolean[] answer = {true};
        web.getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com",
                (origin, allow, retain) -> answer[0] = allow);
        assertFalse(answer[0]);
    }
}
