/*
 * Starts the app through the package manager's launcher intent instead of naming an activity, so
 * the test follows whichever activity the manifest marks as the launcher; StartApp reuses
 * launch().
 */
package com.fenmerix.sholattime.presentation.view;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.fenmerix.sholattime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.home.HomeFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Opens the app as the launcher does: the launcher intent's activity shows the home screen. */
    static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher component is not an Activity.
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, launch).setup().get();
    }

    @Test
    public void launcherIntentShowsHomeScreen() throws Exception {
        Activity activity = launch();
        // Uses the framework FragmentManager and expects HomeFragment to fill the content view.
        assertTrue(activity.getFragmentManager().findFragmentById(android.R.id.content) instanceof HomeFragment);
        assertTrue(activity.findViewById(R.id.hourMinTxt).isShown());
    }
}
