/*
 * Dialog button handler that opens the system location source settings screen through the context
 * held by the LocationHelper it was given, whichever button index is reported.
 */
package app.eldaza.location;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public final class LocationSettingsClickListener implements DialogInterface.OnClickListener {
    public final LocationHelper service;

    public LocationSettingsClickListener(LocationHelper locationHelper) {
        this.service = locationHelper;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.service.context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
