/*
 * Reads per-id alert flags from SharedPreferences. Each flag is stored under a key built from the
 * id and a suffix, and an absent key reads as false.
 */
package app.prefs;

import kotlin.jvm.internal.Intrinsics;

public final class AlertPrefs {

    public final android.content.SharedPreferences prefs;

    public AlertPrefs(android.content.SharedPreferences sharedPreferences) {
        Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
        this.prefs = sharedPreferences;
    }

    /**
     * For id 3 the key is "3_sound", and vibrateKey gives "3_vibrate".
     */
    public final String soundKey(int id) {
        return String.valueOf(id) + "_sound";
    }

    public final String vibrateKey(int id) {
        return String.valueOf(id) + "_vibrate";
    }

    /**
     * Short-circuits: the vibrate flag is read only when sound is off.
     */
    public final boolean isSoundOrVibrateOn(int id) {
        return this.isSoundOn(id) || this.isVibrateOn(id);
    }

    public final boolean isSoundOn(int id) {
        return prefs.getBoolean(soundKey(id), false);
    }

    public final boolean isVibrateOn(int id) {
        return prefs.getBoolean(vibrateKey(id), false);
    }

}
