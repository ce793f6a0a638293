/*
 * Stand-in for the shrunk support library's PreferenceManager: a gives the app's default
 * SharedPreferences, the file that the framework's preference screens use.
 */
package android.support.v7.preference;

import android.content.Context;
import android.content.SharedPreferences;

public final class d {
    private d() {
    }

    public static SharedPreferences a(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
