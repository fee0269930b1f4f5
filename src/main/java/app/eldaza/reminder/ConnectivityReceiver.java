/*
 * Broadcast receiver that turns each connectivity change into a call to one of two hooks,
 * onInternetAvailable or onInternetUnavailable, after logging the result.
 */
package app.eldaza.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.orhanobut.logger.Logger;

public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Skips the sticky value replayed at registration, so the hooks run only for changes that
        // happen afterwards.
        if (isInitialStickyBroadcast()) {
            return;
        }
        Object systemService = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (systemService == null) {
            throw new NullPointerException("ConnectivityManager null");
        }
        ConnectivityManager cm = (ConnectivityManager) systemService;
        boolean resultBoolean = false;
        // The result is true only when an active network exists, reports itself available and is
        // connected; every other case, including no active network, calls the unavailable hook.
        if (cm.getActiveNetworkInfo() != null) {
            NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
            if (activeNetworkInfo.isAvailable()) {
                NetworkInfo activeNetworkInfo2 = cm.getActiveNetworkInfo();
                if (activeNetworkInfo2.isConnected()) {
                    Logger.d("Internet Connection Is Available");
                    resultBoolean = true;
                } else {
                    Logger.d("Internet Connection Not Present");
                }
            } else {
                Logger.d("Internet Connection Not Present");
            }
        } else {
            Logger.d("Internet Connection Not Present");
        }
        if (resultBoolean) {
            onInternetAvailable();
        } else {
            onInternetUnavailable();
        }
    }

    public void onInternetAvailable() {
        // The base hooks throw a NullPointerException, so both must be overridden for onReceive to
        // finish without throwing.
        throw null;
    }

    public void onInternetUnavailable() {
        throw null;
    }
}
