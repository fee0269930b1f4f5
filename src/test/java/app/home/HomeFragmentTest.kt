/*
 * Robolectric tests that open MainActivity and check HomeFragment against the app's own component:
 * stored prayer rows, the header ticker text, row switches and master icons writing the N_sound
 * and N_vibrate preferences, alarms and the adzan service, location refresh, the connectivity
 * receiver and the GPS dialog. Each test writes today's row with store(), opens the activity with
 * open(), then polls with await() because the fragment loads through coroutines and the main
 * looper. Times are built relative to now with at(), and noon() shifts the default zone so the
 * local clock sits in the noon hour.
 */
package app.home

import android.Manifest
import android.app.ActivityManager
import android.app.AlarmManager
import android.app.AlertDialog
import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import calendarstub.CalendarStub
import com.fenmerix.sholattime.EldazaTime
import com.fenmerix.sholattime.data.service.AdzanReceiver
import com.fenmerix.sholattime.data.service.AdzanSoundVibrateService
import com.fenmerix.sholattime.data.service.FetchDailyJadwalService
import com.fenmerix.sholattime.domain.Jadwal
import com.fenmerix.sholattime.domain.SolveLor
import com.fenmerix.sholattime.presentation.view.MainActivity
import app.eldaza.reminder.TimeFormatter
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    private val app = RuntimeEnvironment.getApplication() as EldazaTime
    /**
     * A getter, so each use asks the component again rather than holding one instance.
     */
    private val prefs get() = app.appComponent.locationPrefs.prefs
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * Read when JUnit creates the instance, before noon() runs, so restore() puts back the zone in
     * force before the test.
     */
    private val zone = TimeZone.getDefault()

    // Local time near noon, so times an hour around now stay within today.
    @Before fun noon() {
        // Picks the zone offset that makes the local hour 12: at 03 UTC, (12 - 3 + 36) % 24 - 12 =
        // 9 gives GMT+9; at 20 UTC, (12 - 20 + 36) % 24 - 12 = -8 gives GMT-8. The +36 keeps the
        // dividend positive for every hour.
        val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
        TimeZone.setDefault(TimeZone.getTimeZone("GMT%+d".format((12 - utcHour + 36) % 24 - 12)))
        // TimeFormatter's Calendar keeps the zone it was created with, so it must be moved as
        // well.
        TimeFormatter.calendar.timeZone = TimeZone.getDefault()
    }

    @After fun restore() {
        TimeZone.setDefault(zone)
        TimeFormatter.calendar.timeZone = zone
    }

    private fun open(): HomeFragment {
        // setup() takes the activity through create, start and resume, so the fragment is added
        // and running.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        return controller.get().fragmentManager.findFragmentById(android.R.id.content) as HomeFragment
    }

    private fun await(what: () -> Boolean) {
        // Up to 400 tries 25 ms apart, about 10 seconds, idling the main looper between tries so
        // posted UI work runs; the final assertTrue fails the test if the condition never held.
        repeat(400) { if (what()) return; Thread.sleep(25); shadowOf(Looper.getMainLooper()).idle() }
        assertTrue(what())
    }

    /** HH:mm of now plus the given minutes. */
    private fun at(minutes: Int) = SimpleDateFormat("HH:mm").format(Date(System.currentTimeMillis() + minutes * 60_000L))

    /**
     * Default Maghrib and Isya are 5 hours and 6 hours 40 minutes ahead; with the clock in the
     * noon hour they stay within today and after every time the tests pass.
     */
    private fun store(subuh: String, dzuhur: String, ashar: String, maghrib: String = at(300), isya: String = at(400)) =
        runBlocking {
            // The key is today's date as dd-MM-yyyy; the empty strings fill the columns these
            // tests do not read.
            app.appComponent.database.jadwalDao().saveTodaySolveLor(Jadwal(1, SimpleDateFormat("dd-MM-yyyy", Locale.US)
                .format(Date()), "", subuh, "", dzuhur, ashar, "", maghrib, isya))
        }

    /**
     * Index 0 to 4 runs Subuh, Dzuhur, Ashar, Maghrib, Isya; the preference keys number the same
     * rows 1 to 5.
     */
    private fun HomeFragment.row(i: Int) = listOf(binding.fajrItemContainer, binding.zuhrItemContainer,
        binding.asharItemContainer, binding.maghribItemContainer, binding.ishaItemContainer)[i].binding

    /**
     * Makes ActivityManager report AdzanSoundVibrateService as running, for tests where the
     * fragment should see the adzan playing.
     */
    private fun adzanRunning() = shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(
        listOf(ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, AdzanSoundVibrateService::class.java) }))

    /**
     * Draws the view into a bitmap so two of its states can be compared pixel by pixel.
     */
    private fun View.pixels() = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) }

    /**
     * Each call consumes one recorded stop, so null means nothing was stopped since the previous
     * call.
     */
    private fun stoppedService() = shadowOf(app).nextStoppedService?.component?.className

    @Test fun showsTheStoredDay() {
        // Key 1 is Subuh, key 2 Dzuhur: Subuh gets sound only and Dzuhur vibrate only.
        prefs.edit().putBoolean("1_sound", true).putBoolean("2_vibrate", true).commit()
        store("04:30", "11:50", "15:10")
        val f = open()
        // The date header is in Indonesian, day name first.
        assertEquals(SimpleDateFormat("EEEE d MMM yyyy", Locale("id")).format(Date()), f.binding.dateTxt.text.toString())
        await { f.binding.solveLorListWrapper.visibility == View.VISIBLE && f.row(0).nameTxt.text == "Subuh" }
        // The stored "11:50" is shown with a dot.
        assertEquals("11.50", f.row(1).timeTxt.text.toString())
        assertTrue(f.row(0).soundSwitch.isActivated && !f.row(0).vibrateSwitch.isActivated)
        assertTrue(!f.row(1).soundSwitch.isActivated && f.row(1).vibrateSwitch.isActivated)
    }

    @Test fun hidesTheListWithoutTimes() {
        val f = open()
        // With no row stored the wrapper stays INVISIBLE once the fragment has loaded prayTimes.
        await { f.prayTimes != null }
        assertEquals(View.INVISIBLE, f.binding.solveLorListWrapper.visibility)
    }

    @Test fun tickerWindows() {
        // Each store rewrites today's row while the fragment stays open: Dzuhur 30 minutes past
        // still names it, 100 minutes past shows Idle, Ashar 5 minutes ahead adds "sebentar lagi",
        // and Subuh 30 minutes ahead gives Idle.
        store("04:30", at(-30), at(120))
        val f = open()
        await { f.binding.solveLorNameTxt.text == "Dzuhur" }
        store("04:30", at(-100), at(120))
        await { f.binding.solveLorNameTxt.text == "Idle" }
        store("04:30", at(-100), at(5))
        await { f.binding.solveLorNameTxt.text == "Ashar sebentar lagi" }
        store(at(5), at(120), at(200))
        await { f.binding.solveLorNameTxt.text == "Subuh sebentar lagi" }
        store(at(30), at(120), at(200))
        await { f.binding.solveLorNameTxt.text == "Idle" }
    }

    @Test fun refreshFetchesTheDayForTheLocation() {
        // The stub must answer the fetch; it is stopped in finally even when an assertion fails.
        CalendarStub.start()
        try {
            val lm = shadowOf(app.getSystemService(LocationManager::class.java))
            lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            // The last known fix is what the fragment reads once the permission is granted.
            lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
                latitude = -7.25; longitude = 112.75 })
            val f = open()
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            // Grant result 0 is PERMISSION_GRANTED; calling the callback directly starts the
            // refresh at once, as the next assertion shows.
            f.onRequestPermissionsResult(1, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(0))
            assertTrue(f.binding.root.isRefreshing)
            // The country lookup fails here, so the location falls back to Jakarta and its
            // latitude is stored instead of the fix's.
            assertEquals("Error getting user country, setting location to Jakarta, Indonesia", ShadowToast.getTextOfLatestToast())
            assertEquals("-6.21462", prefs.getString("latitude", null))
            // The zone is stored as a signed offset such as "+07:00".
            assertTrue(prefs.getString("timezone", "")!!.matches(Regex("[+-]\\d\\d:\\d\\d")))
            await { f.binding.solveLorListWrapper.visibility == View.VISIBLE }
            assertFalse(f.binding.root.isRefreshing)
            assertTrue(f.row(4).timeTxt.text.matches(Regex("\\d\\d\\.\\d\\d")))
            // A finished fetch leaves an alarm whose intent targets FetchDailyJadwalService.
            assertTrue(shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.any {
                shadowOf(it.operation).savedIntent.component?.className == FetchDailyJadwalService::class.java.name })
        } finally {
            CalendarStub.stop()
        }
    }

    /**
     * NATIVE graphics makes drawing paint real pixels, which the before and after bitmap
     * comparison needs.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test fun rowSoundSwitchStoresSoundAndSetsTheAlarm() {
        store("04:30", at(30), at(120))
        val f = open()
        await { f.row(1).nameTxt.text == "Dzuhur" }
        val untapped = f.row(1).soundSwitch.pixels()
        f.row(1).soundSwitch.performClick()
        await { prefs.getBoolean("2_sound", false) }
        // Tapping sound must not switch vibrate on.
        assertFalse(prefs.getBoolean("2_vibrate", false))
        assertTrue(f.row(1).soundSwitch.isActivated)
        assertFalse(f.row(1).soundSwitch.pixels().sameAs(untapped))
        // Turning a sound on leads to a scheduled alarm.
        await { shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.isNotEmpty() }
    }

    @Test fun bothOffStopsTheAdzan() {
        // With both flags on for Dzuhur and the service running, the fragment animates.
        prefs.edit().putBoolean("2_sound", true).putBoolean("2_vibrate", true).commit()
        adzanRunning()
        store("04:30", at(30), at(120))
        val f = open()
        await { f.row(1).nameTxt.text == "Dzuhur" }
        assertTrue(f.isAnimating)
        f.row(1).soundSwitch.performClick()
        // Vibrate is still on, so turning sound off leaves the service running.
        assertEquals(null, stoppedService())
        f.row(1).vibrateSwitch.performClick()
        // Both off now: the service is stopped and the animation ends.
        assertEquals(AdzanSoundVibrateService::class.java.name, stoppedService())
        assertFalse(f.isAnimating)
        await { !prefs.getBoolean("2_vibrate", true) }
    }

    @Test fun masterIconsTurnAllOnUnlessAllAreOn() {
        // Only Ashar vibrates, so not all five are on and the first tap on the icon turns all five
        // on.
        prefs.edit().putBoolean("3_vibrate", true).commit()
        store("04:30", at(30), at(120))
        val f = open()
        await { f.row(0).nameTxt.text == "Subuh" }
        f.binding.vibrateImg.performClick()
        await { (1..5).all { prefs.getBoolean("${it}_vibrate", false) } }
        // The vibrate icon leaves every sound flag off.
        assertTrue((0..4).all { f.row(it).vibrateSwitch.isActivated && !f.row(it).soundSwitch.isActivated })
        // All five are on now, so the same tap turns them all off.
        f.binding.vibrateImg.performClick()
        await { (1..5).none { prefs.getBoolean("${it}_vibrate", false) } }
        assertTrue((0..4).none { f.row(it).vibrateSwitch.isActivated })
        f.binding.soundImg.performClick()
        await { (1..5).all { prefs.getBoolean("${it}_sound", false) } }
        assertTrue((0..4).all { f.row(it).soundSwitch.isActivated })
    }

    @Test fun alarmEventsDriveTheHeader() {
        // Subuh five minutes ago, so the header names it.
        store(at(-5), at(60), at(120))
        val f = open()
        await { f.binding.solveLorNameTxt.text == "Subuh" }
        // The item is serialized with the app's Moshi, the JSON the receiver reads from the
        // SOLVELOR_OBJ extra.
        val json = app.appComponent.moshi.adapter(SolveLor::class.java).toJson(f.prayTimes!![0])
        // Delivered straight to the receiver instead of through an alarm.
        AdzanReceiver().onReceive(app, AdzanReceiver.createIntent(app).putExtra("SOLVELOR_OBJ", json))
        await { f.isAnimating && f.binding.topContentWrapper.animation != null }
        // Destroying the service ends the animation.
        Robolectric.buildService(AdzanSoundVibrateService::class.java).get().onDestroy()
        await { !f.isAnimating }
        adzanRunning()
        // Tapping the header stops the running service.
        f.binding.topContentWrapper.performClick()
        assertEquals(AdzanSoundVibrateService::class.java.name, stoppedService())
    }

    @Test fun connectivityReceiverFollowsResumeAndPause() {
        val f = open()
        // Compared by identity with the fragment's own receiver instance.
        val registered = { shadowOf(app).registeredReceivers.any { it.broadcastReceiver === f.connectivityReceiver } }
        assertTrue(registered())
        controller.pause()
        assertFalse(registered())
    }

    @Test fun gpsOffDialogOpensLocationSettings() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Permission granted but location off makes the fragment show its dialog when it opens.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(false)
        open()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idle so the click's posted work runs before the started activity is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(app).nextStartedActivity.action)
    }
}
