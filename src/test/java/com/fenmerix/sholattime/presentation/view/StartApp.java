/*
 * A manual harness rather than a check: it asserts nothing, and its result is the PNG written to
 * disk and the path printed. The calendar stub must run for the whole launch, because the home
 * screen fetches its times during it, which is why stop() sits in the finally clause.
 */
package com.fenmerix.sholattime.presentation.view;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.fenmerix.sholattime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import calendarstub.CalendarStub;

/**
 * Starts the app under Robolectric as a user opens it (README: "Start the app"): the calendar stand-in
 * runs, location is allowed and a GPS fix is supplied, the launcher intent opens the home screen, which
 * fetches and shows the day's times; the screen is saved as target/home-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void open() throws Exception {
        CalendarStub.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Granting fine location up front keeps the home screen's location request from being
            // refused.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(-6.2088);
            fix.setLongitude(106.8456);
            LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            // The provider is enabled before the fix is simulated, so the fix is delivered rather
            // than dropped.
            shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            shadowOf(locationManager).simulateLocation(fix);

            Activity activity = MainActivityTest.launch();
            View list = activity.findViewById(R.id.solveLorListWrapper);
            // Each pass sleeps 100 ms of real time and advances the main looper 100 ms, giving
            // background fetches time to finish, with an upper bound of about 30 s. If the list
            // never appears, the loop gives up silently and whatever is on screen is saved.
            for (int i = 0; i < 300 && !list.isShown(); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            View screen = activity.getWindow().getDecorView();
            // createBitmap throws if the decor view was never laid out to a nonzero size.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            // Real pixels are drawn only because the class runs in NATIVE graphics mode.
            screen.draw(new Canvas(bitmap));
            // The path is relative to the working directory; if target is missing,
            // FileOutputStream throws FileNotFoundException.
            File png = new File("target/home-screen.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Home screen saved to " + png);
        } finally {
            CalendarStub.stop();
        }
    }
}
