package app.prefs;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the shared preferences.
 */
public final class SharedPrefsHolder {

    /** The [SharedPreferences]. */
    public final android.content.SharedPreferences prefs;

    /**
     * Stores the given shared preferences.
     */
    public SharedPrefsHolder(android.content.SharedPreferences sharedPreferences) {
        // The argument goes through Intrinsics.e before it is stored, so the field is set only
        // after that call returns.
        Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
        this.prefs = sharedPreferences;
    }

}
