/*
 * Wraps non-null SharedPreferences, exposing them directly and reading the stored latitude string.
 */
package app.prefs;

import kotlin.jvm.internal.Intrinsics;

public final class LocationPrefs {

    public final android.content.SharedPreferences prefs;

    public LocationPrefs(android.content.SharedPreferences sharedPreferences) {
        Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
        this.prefs = sharedPreferences;
    }

    public final android.content.SharedPreferences getPreferences() {
        return prefs;
    }

    public final String getLatitude() {
        // Returns null when no latitude has been stored.
        return prefs.getString("latitude", null);
    }

}
