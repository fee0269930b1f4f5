/*
 * Robolectric tests that follow the prayer-alarm path through the app's real component graph.
 * Sound and vibrate switches on the repository schedule AlarmManager alarm clocks, and an
 * AdzanReceiver broadcast must post a notification, start AdzanSoundVibrateService and schedule
 * the next day's alarm from the stored Jadwal row. The sound service, the Dismiss action, the boot
 * broadcast and the fetch and reschedule services are also exercised. Every test reads the same
 * shadowed AlarmManager and NotificationManager and the same prefs and database through `c` and
 * `repo`. Main-looper work runs only when idle() or waitFor() drives it, so assertions follow one
 * of them.
 */
package com.fenmerix.sholattime.data.service

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import android.os.PowerManager
import android.os.Vibrator
import app.eldaza.reminder.VibratorHelper
import app.eldaza.reminder.WakeLockHolder
import app.solvelor.repository.SolveLorRepository
import calendarstub.CalendarStub
import com.fenmerix.sholattime.EldazaTime
import com.fenmerix.sholattime.R
import com.fenmerix.sholattime.domain.Jadwal
import com.fenmerix.sholattime.domain.SolveLor
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class AlarmsTest {
    private val app = RuntimeEnvironment.getApplication() as EldazaTime
    private val c = app.appComponent
    private val repo = c.solveLorDataSource as SolveLorRepository
    private val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
    private val notes = shadowOf(app.getSystemService(NotificationManager::class.java))
    /**
     * Captured once per test instance, so the SolveLor built from it and the expected notification
     * text or trigger time use the same instant.
     */
    private val now = System.currentTimeMillis()

    @Before
    fun reset() {
        // WakeLockHolder is a static slot that outlives a single test, so without this reset a
        // lock left by an earlier test could satisfy the isHeld check below.
        WakeLockHolder.wakeLock = null
    }

    /**
     * commit() writes synchronously, so the code under test sees the flag as soon as it reads the
     * prefs.
     */
    private fun flag(key: String) = c.prefs.edit().putBoolean(key, true).commit()
    private fun json(s: SolveLor) = c.moshi.adapter(SolveLor::class.java).toJson(s)
    /**
     * Reads the JSON SolveLor that the alarm's PendingIntent will deliver; compared against
     * json(s) to prove the right prayer was scheduled.
     */
    private fun extra(a: ShadowAlarmManager.ScheduledAlarm) = shadowOf(a.operation).savedIntent.getStringExtra("SOLVELOR_OBJ")
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Today plus `plus` days with seconds and millis zeroed; "HH:mm" also sets the hour and
     * minute, for example day(1, "04:40") is tomorrow at 04:40:00.000 local time. Without hm, the
     * current hour and minute stay.
     */
    private fun day(plus: Int, hm: String? = null): Calendar = Calendar.getInstance().apply {
        add(Calendar.DATE, plus)
        hm?.split(":")?.let { set(Calendar.HOUR_OF_DAY, it[0].toInt()); set(Calendar.MINUTE, it[1].toInt()) }
        set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }

    // one stored row, every prayer at the same time
    private fun store(plus: Int, t: String) = runBlocking {
        // Locale.US keeps the digits ASCII whatever the default locale is, so the key matches a
        // dd-MM-yyyy date, for example "05-03-2025".
        val key = SimpleDateFormat("dd-MM-yyyy", Locale.US).format(day(plus).time)
        repo.local.appDao.saveTodaySolveLor(Jadwal(0, key, "", t, t, t, t, t, t, t))
    }

    private fun <T> waitFor(f: () -> T?): T {
        // Polls up to 400 times, sleeping 25 ms each time (about 10 s in all), and runs queued
        // main-looper work before every check. The `return` leaves waitFor itself because repeat
        // is inline. If f never gives a non-null value, the test fails with "timed out".
        repeat(400) { idle(); f()?.let { return it }; Thread.sleep(25) }
        throw AssertionError("timed out")
    }

    private fun adzan(s: SolveLor) {
        // The idle() after sending lets the receiver run before the caller asserts on
        // notifications, services or alarms.
        app.sendBroadcast(AdzanReceiver.createIntent(app).putExtra("SOLVELOR_OBJ", json(s)))
        idle()
    }

    /**
     * A missing EXTRA_TEXT becomes the string "null" rather than throwing, so a startsWith check
     * simply fails.
     */
    private fun text(n: Notification) = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString()

    @Test
    fun switchOnSetsOneAlarmClockPerPrayerAndOffWithOtherFlagOffCancels() = runBlocking {
        val s = SolveLor(SolveLor.ZUHR, now + 3_600_000, true, false)
        repo.setSound(s, true)
        repo.setVibrate(s, true)
        // single() proves that switching both sound and vibrate on still leaves one alarm for the
        // prayer, not one per switch.
        val a = alarms.scheduledAlarms.single()
        assertNotNull(a.alarmClockInfo)
        assertEquals(s.time, a.triggerAtMs)
        assertEquals(json(s), extra(a))
        // With vibrate still on, switching sound off must keep the alarm; only the second
        // switch-off below clears it.
        repo.setSound(s, false)
        assertEquals(1, alarms.scheduledAlarms.size)
        repo.setVibrate(s, false)
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test
    fun firedAlarmNotifiesStartsServiceAndSchedulesTomorrow() {
        flag("1_sound")
        // The row for tomorrow at 04:40 is what the receiver must use for the next Fajr alarm
        // checked below.
        store(1, "04:40")
        adzan(SolveLor(SolveLor.FAJR, now, true, false))
        val n = notes.allNotifications.single()
        // The expected text is the prayer name followed by the fire time, formatted HH.mm in the
        // default locale.
        assertEquals("Waktu Subuh | " + SimpleDateFormat("HH.mm").format(now), text(n))
        assertEquals("Dismiss", n.actions.single().title)
        assertNotNull(n.deleteIntent)
        assertEquals(AdzanSoundVibrateService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertTrue(WakeLockHolder.wakeLock!!.isHeld)
        // Polled rather than read at once, so a schedule made after the broadcast's first idle is
        // still seen.
        val a = waitFor { alarms.peekNextScheduledAlarm() }
        assertEquals(day(1, "04:40").timeInMillis, a.triggerAtMs)
        // withTimeout makes a missing event fail after 5 s instead of blocking forever on
        // receive().
        val event = runBlocking { withTimeout(5000) { c.eventChannel.receive() } } as Intent
        assertEquals("Subuh", event.getParcelableExtra("SOLVELOR_OBJ", SolveLor::class.java)!!.name)
    }

    @Test
    fun lateAlarmGivesNoSound() {
        flag("1_sound")
        // The prayer time is 20 minutes in the past with sound enabled; the notification is still
        // expected, but no sound service.
        adzan(SolveLor(SolveLor.FAJR, now - 20 * 60_000, true, false))
        assertEquals(1, notes.size())
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun bothFlagsOffGivesNoService() {
        // No sound or vibrate pref is set, so only the notification may appear.
        adzan(SolveLor(SolveLor.FAJR, now))
        assertEquals(1, notes.size())
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun missingExtraPostsErrorNotification() {
        app.sendBroadcast(AdzanReceiver.createIntent(app))
        idle()
        assertTrue(text(notes.allNotifications.single()).startsWith("Handle pray event error"))
    }

    @Test
    fun serviceRaisesVolumePlaysSubuhVibratesStopsAtEndAndReleasesOnDestroy() {
        var player: ShadowMediaPlayer? = null
        // Captures the shadow of the player the service creates, so its data source and state can
        // be checked afterwards.
        ShadowMediaPlayer.setCreateListener { _, p -> player = p }
        // Every source reports a 1000 ms length with no preparation delay, so playback ends within
        // the 2 s idled below.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // A file-descriptor source becomes its offset as text, so the raw resource played is
        // identified by its start offset.
        DataSource.setFileDescriptorTransform { _, offset -> "$offset" }
        val audio = app.getSystemService(AudioManager::class.java)!!
        // Starting at zero makes the later ">0" check prove that the service raised the alarm
        // volume.
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 0, 0)
        // A held lock is planted so destroy() can be shown to release it.
        WakeLockHolder.wakeLock = app.getSystemService(PowerManager::class.java)!!.newWakeLock(1, "t").apply { acquire() }
        val lock = WakeLockHolder.wakeLock!!
        val intent = Intent(app, AdzanSoundVibrateService::class.java)
            .putExtra("SOLVELOR_OBJ", SolveLor(SolveLor.FAJR, now, true, true))
        val ctl = Robolectric.buildService(AdzanSoundVibrateService::class.java, intent).create().startCommand(0, 1)
        assertNotNull(shadowOf(ctl.get()).lastForegroundNotification)
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_ALARM) > 0)
        val subuh = app.resources.openRawResourceFd(R.raw.adzan_subuh).startOffset
        assertEquals(DataSource.toDataSource("$subuh"), player!!.dataSource)
        assertEquals(ShadowMediaPlayer.State.STARTED, player!!.state)
        val vibrator = shadowOf(app.getSystemService(Vibrator::class.java))
        assertTrue(vibrator.isVibrating)
        assertArrayEquals(VibratorHelper.pattern, vibrator.pattern)
        // Two seconds passes the 1000 ms media length, after which the service is expected to stop
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertTrue(shadowOf(ctl.get()).isStoppedBySelf)
        ctl.destroy()
        assertFalse(lock.isHeld)
        assertFalse(vibrator.isVibrating)
        assertEquals(ShadowMediaPlayer.State.END, player!!.state)
        // The event sent when the service ends carries no SOLVELOR_OBJ, unlike the one from the
        // receiver.
        val event = runBlocking { withTimeout(5000) { c.eventChannel.receive() } } as Intent
        assertFalse(event.hasExtra("SOLVELOR_OBJ"))
    }

    @Test
    fun dismissCancelsNotificationAndStopsService() {
        flag("1_sound")
        adzan(SolveLor(SolveLor.FAJR, now, true, false))
        val running = ActivityManager.RunningServiceInfo()
        running.service = ComponentName(app, AdzanSoundVibrateService::class.java)
        // Lists the service as running before the Dismiss action fires, so stopping it is
        // observable through nextStoppedService.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(listOf(running))
        notes.allNotifications.single().actions.single().actionIntent.send()
        idle()
        assertEquals(0, notes.size())
        assertEquals(AdzanSoundVibrateService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun bootSchedulesFetchAndEnabledAlarmMovedToTomorrowWhenPassed() {
        flag("3_vibrate")
        // Today's row at 00:00 has already passed, so the boot path must fall back to tomorrow's
        // 15:10 row.
        store(0, "00:00")
        store(1, "15:10")
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        val all = waitFor { alarms.scheduledAlarms.takeIf { it.size == 2 } }
        val fetch = all.single { it.alarmClockInfo == null }
        assertEquals(FetchDailyJadwalService::class.java.name, shadowOf(fetch.operation).savedIntent.component!!.className)
        // The fetch alarm is expected about a day ahead; the 1-minute tolerance absorbs the time
        // taken by the test itself.
        assertEquals((now + 86_400_000).toDouble(), fetch.triggerAtMs.toDouble(), 60_000.0)
        val ashar = all.single { it.alarmClockInfo != null }
        assertEquals(day(1, "15:10").timeInMillis, ashar.triggerAtMs)
        assertEquals("Ashar", c.moshi.adapter(SolveLor::class.java).fromJson(extra(ashar))!!.name)
    }

    @Test
    fun fetchServiceReschedulesItselfAndFetchesWithStoredLocation() {
        c.prefs.edit().putString("latitude", "-6.2").putString("longitude", "106.8")
            .putString("timezone", "Asia/Jakarta").commit()
        CalendarStub.start()
        Robolectric.buildService(FetchDailyJadwalService::class.java, Intent()).create().startCommand(0, 1)
        // The finally clause stops the calendar stub even if waitFor times out, so its port 80
        // listener is not left running.
        val next = try { waitFor { shadowOf(app).nextStartedService } } finally { CalendarStub.stop() }
        assertEquals(RescheduleAlarmIntentService::class.java.name, next.component!!.className)
        val self = alarms.scheduledAlarms.single()
        assertEquals((now + 86_400_000).toDouble(), self.triggerAtMs.toDouble(), 60_000.0)
    }

    @Test
    fun rescheduleServiceSetsAlarmOfEveryEnabledPrayer() {
        flag("2_vibrate")
        flag("5_sound")
        store(0, "00:00")
        store(1, "19:05")
        Robolectric.buildService(RescheduleAlarmIntentService::class.java, Intent()).create().startCommand(0, 1)
        val all = waitFor { alarms.scheduledAlarms.takeIf { it.size == 2 } }
        // The request code identifies each prayer's alarm; the expected list is written ascending,
        // so it relies on ZUHR being smaller than ISHA.
        assertEquals(listOf(SolveLor.ZUHR, SolveLor.ISHA), all.map { shadowOf(it.operation).requestCode }.sorted())
        assertTrue(all.all { it.triggerAtMs == day(1, "19:05").timeInMillis })
    }
}
