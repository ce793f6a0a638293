/*
 * Hosts a WebView screen that loads a bundled asset page, restored state or a configured start
 * URL, and routes each link the page follows. Internal links go to ActivityLauncher, while tel,
 * sms, mailto, geo, market and vnd.youtube links become intents for other apps; other URLs are
 * left to the WebView unless externalLinks is set. PageWebViewClient and the activity share
 * currentUrl, loading and resumed: page callbacks update them, the refresh item and the retry
 * dialog reload currentUrl, and the refresh animation follows loading. ChromeClient answers
 * geolocation prompts, parking the callback and origin in fields until onRequestPermissionsResult
 * handles request code 1.
 */
package com.mivorio.dev518376.app490889;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Website646142 extends MivorioActivity {
    /**
     * Last non-blank page that started loading; refresh and the retry dialog reload it, and
     * handleLoadError reacts only to errors for this URL.
     */
    private String currentUrl;
    WebView webView;
    MenuItem refreshItem;
    /**
     * -1 means not yet fetched; onCreate fills it from AppIdProvider.
     */
    int appId = -1;
    private int savedIndex = -1;
    /**
     * When true, handleUrl sends non-web links to the browser, and sms or smsto links skip
     * launchUri and take that path instead.
     */
    private boolean externalLinks = false;
    /**
     * True between onResume and onPause; the no-connection dialog is shown only while it is true.
     */
    private boolean resumed;
    /**
     * Set in onPageStarted and cleared in onPageFinished; onCreateOptionsMenu reads it so a menu
     * created mid-load still starts the refresh animation.
     */
    private boolean loading = false;
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;
    
	/**
	 * Looks up a public no-argument WebView method by name and calls it reflectively, swallowing
	 * lookup, access and invocation failures. It does nothing once onRenderProcessGone has nulled
	 * webView.
	 */
	private void invokeWebViewMethod(String methodName) {
    	if (webView==null) {
    		return;
    	}
        try {
            Method method = WebView.class.getMethod(methodName);
            method.invoke(webView);
        } catch (NoSuchMethodException ignored) {
        } catch (IllegalAccessException ignored) {
        } catch (InvocationTargetException ignored) {
        }
    }
    
    final class PageWebViewClient extends WebViewClient {
        /**
         * Last URL handleUrl acted on; when the view is later asked to load about:blank, handleUrl
         * replays it.
         */
        String lastRequestedUrl = "";
        
        public final void onPageFinished(WebView view, String url) {
        	loading = false;
        	if (refreshItem!=null) {
	        	android.support.v4.view.g.a(refreshItem);
            }
        	// Pushes cookies set during the page load to storage after each page.
        	CookieSyncManager.getInstance().sync();
	        // about:blank is what handleLoadError loads after a failed main page; clearing history
	        // here means canGoBack in onKeyDown returns false, so the back key stops walking
	        // WebView history.
	        if (url.equals("about:blank")) {
	        	view.clearHistory();
            }
        }
        
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Skipping about:blank keeps currentUrl on the real page, so refresh and Retry fetch
            // the failed page again rather than the blank one.
            if (!url.equals("about:blank")) {
            	currentUrl = url;
            }
			loading = true;
			startRefreshAnimation();
        }
        
        @SuppressWarnings("deprecation")
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Null or empty URLs are not parsed; returning true stops the WebView from loading
            // them.
            if (url!=null && !url.equals("")) {
            	return handleUrl(view, Uri.parse(url));
            }
            lastRequestedUrl = url;
            return true;
        }


        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The newer overload passes the request's Uri to the same handleUrl, so both overloads
            // follow one set of rules.
            return handleUrl(view, request.getUrl());
        }

        /**
         * Returns true when the app has dealt with the URL and the WebView must not load it, and
         * false to let the WebView load it. Checks run in a fixed order: internal link, then the
         * intent schemes, then the externalLinks branch, then the asset and about:blank cases,
         * then the default. For example, an http link with externalLinks false falls through to
         * the last branch and returns false.
         */
        private boolean handleUrl(WebView view, Uri uri) {
            String scheme = uri.getScheme();

            String url = uri.toString();

            // Internal links are always consumed, even when opening fails; a failure only shows a
            // toast.
            if (UriUtils.isInternalLink(uri)) {
            	boolean handled = ActivityLauncher.openInternalLink(Website646142.this, uri);
            	if (!handled) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                }
                lastRequestedUrl = uri.toString();
                return true;
            }
            
            if ("tel".equals(scheme)) {
            	// tel is tested before the externalLinks branch, so dialing is offered whatever
            	// externalLinks holds.
            	launchAction(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.normalizeTelUri(uri), 5432), R.string.dialer_not_available);
                return true;
    		}
            if (!externalLinks && ("sms".equals(scheme) || "smsto".equals(scheme))) {
            	launchUri(IntentFactory.prepareUri(uri, 5432), scheme);
                return true;
            }
            // mailto, geo, market and vnd.youtube are always consumed, even when launchAction
            // finds no app and only shows its toast.
            if ("mailto".equals(scheme)) {
            	launchAction(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                return true;
            }
            if ("geo".equals(scheme)) {
            	launchAction(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            }
            if ("market".equals(scheme)) {
    			launchAction(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
    			return true;
            }
            if ("vnd.youtube".equals(scheme)) {
            	launchAction(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            }
            if (externalLinks) {
				Uri externalUri = null;
        		String externalUrl = null;
        		try {
        			// Web links still load in the view; only other schemes are converted and
        			// opened in the browser.
        			if (UriUtils.isWebLink(uri)) {
				        lastRequestedUrl = url;
			        	return false;
		        	}
		        	externalUri = IntentFactory.toExternalUri(uri);
		        	externalUrl = externalUri.toString();
				    try {
                        ActivityLauncher.openInBrowser(view.getContext(), externalUrl);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
				    lastRequestedUrl = externalUrl;
			        return true;
		        } catch (Exception e) {
        			if (UriUtils.isWebLink(uri)) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatDisplayUrl(UriUtils.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();
        			} else if (externalUri != null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(externalUri)), Toast.LENGTH_SHORT).show();
				        lastRequestedUrl = externalUrl;
        				return true;
        			} else {
        				Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
        			}
			        if (externalUrl!=null) {
			        	lastRequestedUrl = externalUrl;
			        } else {
			        	lastRequestedUrl = url;
			        }
        			return true;
                }
            } else if ("file:///android_asset/webkit/".equals(url)) {
		        return false;
            } else if ("about:blank".equalsIgnoreCase(url)) {
            	Uri lastUri = Uri.parse(lastRequestedUrl);
            	if (lastUri!=null) {
            		String lastScheme = lastUri.getScheme();
            		boolean shouldLaunch = false;
            		if ("mivorio".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) || "sms".equals(lastScheme) || "smsto".equals(lastScheme)) {
            			shouldLaunch = true;
            		}
            		if (shouldLaunch) {
            			handleUrl(view, lastUri);
            		} else {
            			view.loadUrl(lastRequestedUrl);
            		}
            	} else {
            		view.loadUrl(lastRequestedUrl);
            	}
            	return true;
            } else {
		        // Default case: records the URL and lets the WebView load it.
		        lastRequestedUrl = url;
	        	return false;
            }
        }

        /**
         * Records the URI, builds the intent through ActivityLauncher.createIntent and starts it.
         * Any failure shows a toast and returns false, though handleUrl ignores the result and
         * still reports the link as handled.
         */
        private boolean launchUri(Uri uri, String scheme) {
            lastRequestedUrl = uri.toString();
            try {
                Intent intent = ActivityLauncher.createIntent(uri, scheme);
                startActivity(intent);
                return true;
            } catch (Exception e1) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        
        /**
         * Like launchUri, but builds a plain intent from the given action; a message id of 0
         * suppresses the toast on failure.
         */
        private boolean launchAction(String action, Uri uri, int noAppMessageId) {
            lastRequestedUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            } catch (Exception actionEx) {
                if (noAppMessageId!=0) {
                    Toast.makeText(getApplicationContext(), noAppMessageId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Both error overloads reduce to the failing URL string and share handleLoadError.
			handleLoadError(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            String url = request.getUrl().toString();
            handleLoadError(view, url);
        }

        /**
         * Only errors for the main page (currentUrl) react; other failing URLs are ignored. The
         * view is blanked first, and the dialog appears only while the activity is in the
         * foreground and not finishing. Retry reloads currentUrl, which onPageStarted kept
         * pointing at the failed page.
         */
        private void handleLoadError(final WebView view, String failingUrl) {
            if (currentUrl!=null && currentUrl.equals(failingUrl)) {
                view.loadUrl("about:blank");
                if (resumed && !isFinishing()) {
                    android.support.v7.app.c.a_2 builder = new android.support.v7.app.c.a_2(Website646142.this);
                    builder.a("No Internet connection");
                    builder.b("Please check your connection and try again.");
                    builder.a("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (currentUrl!=null) {
                                view.loadUrl(currentUrl);
                            }
                        }
                    });
                    builder.b("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.d().show();
                }
            }
        }

        @TargetApi(Build.VERSION_CODES.O)
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Destroying and nulling webView makes every later null check in the activity skip its
            // work. Returning true on both paths tells the system the app has handled the lost
            // renderer.
            if (webView!=null) {
                webView.destroy();
                webView = null;
                return true;
            }
            return true;
        }
    }
    
	final class ChromeClient extends WebChromeClient {
        
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // geolocationEnabled starts false, and while it stays false every origin is denied
            // without being remembered.
            if (geolocationEnabled) {
                if (ContextCompat.checkSelfPermission(Website646142.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(Website646142.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // Both location permissions are already held, so the origin is allowed at once
                    // without retaining the decision.
                    callback.invoke(origin, true, false);
                } else {
                    // Parked for the rationale dialog and onRequestPermissionsResult; a newer
                    // prompt overwrites an unanswered one, and the dialog answers whichever is
                    // stored.
                    geoCallback = callback;
                    geoOrigin = origin;

                    if (ActivityCompat.shouldShowRequestPermissionRationale(Website646142.this, Manifest.permission.ACCESS_FINE_LOCATION)
                            || ActivityCompat.shouldShowRequestPermissionRationale(Website646142.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        String message = getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which){
                                    case DialogInterface.BUTTON_POSITIVE:
                                        //Yes button clicked
                                        ActivityCompat.requestPermissions(Website646142.this, locationPermissions, 1);
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        //No button clicked
                                        geoCallback.invoke(geoOrigin, false, false);
                                        break;
                                }
                            }
                        };
                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                geoCallback.invoke(geoOrigin, false, false);
                            }
                        };
                        android.support.v7.app.c.a_2 builder = new android.support.v7.app.c.a_2(Website646142.this)
                                .b(message)
                                .a(dialogClickListener)
                                .b(dialogClickListener);
                        // cancel listener is set directly on the builder's parameters
                        builder.a.s = cancelListener;
                        builder.d().show();
                    } else {
                        ActivityCompat.requestPermissions(Website646142.this, locationPermissions, 1);
                    }
                }
            } else {
                callback.invoke(origin, false, false);
            }
        }

		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the estimated size: an estimate of 5,000,000 bytes yields a quota of
			// 10,000,000.
			quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
		}
	}

    /**
     * Fine and coarse location are requested together, matching the two checks in
     * onGeolocationPermissionsShowPrompt.
     */
    private static String[] locationPermissions = new String[] {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;
    
    /**
     * One helper is shared by all instances, since the field is static.
     */
    private static MivorioActivity.NavigationHelper navigationHelper = new MivorioActivity.NavigationHelper();

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isParentReachable(this, sCategoryMaterialDesign);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }


	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        if (appId == -1) {
            appId = AppIdProvider.getAppId(this);
        }

        setToolbarTitle(R.string.Website646142_activity_title);

        // Must run before the CookieSyncManager.getInstance calls in onResume, onPause and
        // onPageFinished, which need the instance to exist.
        CookieSyncManager.createInstance(this);
        
        webView = findViewById(R.id.webView1);

		// Both clients are attached before any loadUrl call, so onPageStarted already tracks the
		// first page.
		webView.setWebChromeClient(new ChromeClient());

		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}

		webView.setWebViewClient(new PageWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptFileSchemeCookies(true);
        // Mixed-content mode and third-party cookies use API 21 calls, so they are set only from
        // Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
		
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

		// Every zoom setting follows zoomEnabled, while the on-screen zoom buttons are hidden
		// either way.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Hand downloads off to an external app
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                // If no app can view the URL with its MIME type, the download falls back to
                // opening the URL in a browser.
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException ex) {
                    ActivityLauncher.openInBrowser(webView.getContext(), url);
                }
            }
        });

		// Start page precedence: a non-empty NAVIGATION_PAGE extra wins, then saved WebView state,
		// then the default URL string resource. The extra is appended to the asset prefix with no
		// separator added, and a missing extra arrives as null, which the check below treats like
		// an empty one.
		String startingPage = "";
		Intent intent = getIntent();
		if (intent!=null) {
			startingPage = intent.getStringExtra("com.mivorio.dev518376.app490889.NAVIGATION_PAGE");
		}
		if (startingPage!=null && !startingPage.equals("")) {
			webView.loadUrl("file:///android_asset/Website646142" + startingPage);
		} else if (savedInstanceState!=null) {
			webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(getString(R.string.Website646142_webview_content));
		}
	}
    
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Destroys the WebView through reflection after the superclass has run; this is skipped if
		// the renderer crash already nulled it.
		invokeWebViewMethod("destroy");
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses the WebView, stops cookie syncing and clears resumed so that handleLoadError
		// shows no dialog while the activity is in the background.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Mirrors onPause: resumes the WebView, restarts cookie syncing and allows the error
		// dialog again.
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}
	
    @Override
    public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (webView!=null) {
			// The saved state is only restored by onCreate when no NAVIGATION_PAGE extra is given.
			webView.saveState(outState);
		}
    }
    
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back first walks the WebView history; only when there is nothing to go back to does the
	    // key reach the superclass.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
	        webView.goBack();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		// The menu may be created after a page has already started, so the animation is started
		// here if a load is in progress.
		refreshItem = menu.findItem(R.id.refresh);
		if (loading) {
		    startRefreshAnimation();
        }
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.refresh:
            if (webView!=null) {
                // Reloading currentUrl instead of calling reload() fetches the real page again
                // after handleLoadError has blanked the view; reload() is used only before any
                // page has started.
                if (currentUrl!=null) {
                    webView.loadUrl(currentUrl);
                } else {
                    webView.reload();
                }
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	static final String sCategoryMaterialDesign = "material";
	
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
	}

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Website646142_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Website";
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    protected final void startRefreshAnimation() {
        // A no-op until onCreateOptionsMenu has found the refresh item.
        if (refreshItem!=null) {
            android.support.v4.view.g.b(refreshItem);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // Location is granted only if every result is granted, so {GRANTED, DENIED} gives
                // false; an empty result array means the request was interrupted and is treated as
                // a denial. The fields are cleared afterwards so a stale callback is never
                // answered twice. With no pending callback, code 1 falls through to default and
                // the superclass.
                if (geoCallback!=null && geoOrigin!=null) {
                    if (grantResults.length > 0) {
                        boolean granted = true;
                        for (int grantResult: grantResults) {
                            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                                granted = false;
                            }
                        }
                        geoCallback.invoke(geoOrigin, granted, false);
                        geoCallback = null;
                        geoOrigin = null;
                    } else {
                        // Callback cancelled results;
                        geoCallback.invoke(geoOrigin, false, false);
                        geoCallback = null;
                        geoOrigin = null;
                    }
                    return;
                }
            }
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
