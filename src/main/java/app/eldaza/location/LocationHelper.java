/*
 * Tracks the device location through the platform LocationManager: the constructor picks one
 * provider, seeds latitude and longitude from that provider's last known fix, and registers this
 * object for updates, while onLocationChanged overwrites those fields and unregisters. Callers
 * read the public fields directly; until a fix arrives they stay at 0.0, and lastAccuracy stays at
 * -1. It is built around a Context passed in, and that context is the one the settings dialog and
 * its click listener use.
 */
package app.eldaza.location;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.orhanobut.logger.Logger;

public final class LocationHelper extends Service implements LocationListener {
    public final Context context;
    public boolean gpsEnabled;
    public boolean networkEnabled;
    public float lastAccuracy;
    public double latitude;
    public double longitude;
    public Location lastLocation;
    public LocationManager locationManager;

    public LocationHelper(Context con) {
        this.context = con;
        // -1 marks that no fix has arrived yet; onLocationChanged checks for it.
        lastAccuracy = -1;
        this.locationManager = (LocationManager) con.getSystemService(LOCATION_SERVICE);
        try {
            this.gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            this.networkEnabled = this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // GPS wins when both are enabled; the network provider is used only when GPS is off,
            // so at most one provider is ever registered.
            if (gpsEnabled || networkEnabled) {

                if (gpsEnabled) {
                    // Updates come at most every 1000 ms or after 1 m of movement, and are
                    // delivered to this object's LocationListener callbacks.
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 1, LocationHelper.this);
                    if (locationManager != null) {
                        lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                        }
                    }
                } else {
                    if (networkEnabled) {
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000L, 1, LocationHelper.this);
                        if (locationManager != null) {
                            lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            if (lastLocation != null) {
                                latitude = lastLocation.getLatitude();
                                longitude = lastLocation.getLongitude();
                            }
                        }
                    }
                }

            } else {
                // With both providers off, nothing is registered, so no updates arrive even if a
                // provider is turned on later; the dialog's button sends the user to the system
                // location settings.
                new AlertDialog.Builder(con)
                        .setMessage("Anda harus menghidupkan gps")
                        .setPositiveButton("ok", new LocationSettingsClickListener(LocationHelper.this))
                        .show();
            }
        } catch (Exception e) {
            // Any exception, such as a missing location permission, is only printed, which leaves
            // the fields at their defaults.
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported.
        return null;
    }


    @Override
    public void onLocationChanged(Location loc) {
        Logger.d("onLocationChanged " + loc);
        this.lastLocation = loc;
        this.latitude = lastLocation.getLatitude();
        this.longitude = lastLocation.getLongitude();

        // Stop listening on the first fix or once the accuracy improves
        if (loc.getAccuracy() != 0.0f && loc.getAccuracy() < lastAccuracy || lastAccuracy == -1) {
            locationManager.removeUpdates(this);
        }

        // This is stored after the check so that the comparison uses the previous fix's accuracy.
        lastAccuracy = loc.getAccuracy();
    }

    @Override
    public void onProviderDisabled(String str) {
        Logger.d("onProviderDisabled " + str);
    }

    @Override
    public void onProviderEnabled(String str) {
        Logger.d("onProviderEnabled " + str);
    }

    @Override
    public void onStatusChanged(String str, int i, Bundle bundle) {
        Logger.d("onStatusChanged " + i);
    }
}
