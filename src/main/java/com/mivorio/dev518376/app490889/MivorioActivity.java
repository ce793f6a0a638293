package com.mivorio.dev518376.app490889;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.MenuItem;

/**
 * Base of the app's screens: sets the content through the subclass's setContentView() hook, sets
 * up the action bar with Up to the parent screen, and reports each start and stop to analytics.
 */
public abstract class MivorioActivity extends FragmentActivity {

    /**
     * Runs after the detail style is laid over the theme, so the views it inflates see that style.
     * Its window must be in place before getActionBar is called below.
     */
    protected abstract void setContentView();

    /** True to let this base apply the app's window colour, false to leave it to the subclass. */
    protected abstract boolean getHandleCustomWindowColor();

    /** The class names of the screens that Up may go to. */
    public abstract String[] getParentClassNamesArray();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isDetailActivity()) {
            // Must come before setContentView. A style applied afterwards would not reach views
            // already inflated. True lets the override replace attributes the theme already sets.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        if (getHandleCustomWindowColor()) {
            getWindow().setStatusBarColor(getColor(R.color.primary_dark));
        }
        setContentView();
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            if (isToolbarEnabled()) {
                // Up shows only when some parent other than this screen exists and is reachable.
                actionBar.setDisplayHomeAsUpEnabled(getParentClassName() != null);
            } else {
                actionBar.hide();
            }
        }
    }

    /** The style laid over the theme of a detail screen: one of the DetailOverrides styles. */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    /** Called when a screen comes back into view: the banner loaded at its creation is due again. */
    public void onDelayedAdLoad() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with activityStopped in onStop, so every start reported is followed by one stop.
        AnalyticsManager.activityStarted(this, getActivityTitleForAnalytics());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only on a return from a stop, never at creation, so the banner is not
        // loaded twice on first display.
        onDelayedAdLoad();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsManager.activityStopped(this);
    }

    /** The first parent screen that is not this one, or null where Up is not offered. */
    private String getParentClassName() {
        // An empty array gives null. A screen named among its own parents is skipped, so Up never
        // restarts the same screen.
        if (isParentReachable()) {
            for (String name : getParentClassNamesArray()) {
                if (!name.equals(getClass().getName())) {
                    return name;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String parent = item.getItemId() == android.R.id.home ? getParentClassName() : null;
        if (parent != null) {
            // CLEAR_TOP brings back a running parent and closes the screens above it. finish()
            // closes this one even if the parent was not running.
            startActivity(new Intent().setClassName(this, parent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Tells whether a screen can offer Up to its parent. */
    public static class NavigationHelper {
        /**
         * Up is offered in the action bar of the given design category; only the material one,
         * whose themes define a primary colour, is known.
         */
        public boolean isParentReachable(Activity activity, String category) {
            // The true argument follows references while resolving. A theme without colorPrimary,
            // a missing action bar, or a null category gives false.
            return "material".equals(category) && activity.getActionBar() != null
                    && activity.getTheme().resolveAttribute(android.R.attr.colorPrimary, new TypedValue(), true);
        }
    }
}
