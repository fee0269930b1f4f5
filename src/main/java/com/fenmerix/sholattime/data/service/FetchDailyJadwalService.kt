/*
 * Refreshes stored prayer times once a day. Each handled intent first reschedules the service one
 * day ahead through AlarmScheduler, then reads the saved coordinates from LocationPrefs and waits
 * on SolveLorDataSource.fetchPrayTimes. On Android O and later, onCreate calls startForeground
 * because the alarm starts the service through getForegroundService. Dependencies come from the
 * application's appComponent, so the application context must be EldazaTime. Failures are logged
 * and shown as a notification, and debug builds also show a notification on success.
 */
package com.fenmerix.sholattime.data.service

import android.app.IntentService
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import app.eldaza.reminder.AlarmScheduler
import app.eldaza.reminder.NotificationHelper
import app.prefs.LocationPrefs
import app.logging.Logger
import com.fenmerix.sholattime.BuildConfig
import com.fenmerix.sholattime.EldazaTime
import com.fenmerix.sholattime.domain.Location
import com.fenmerix.sholattime.domain.SolveLorDataSource
import kotlinx.coroutines.runBlocking
import java.util.concurrent.TimeUnit

class FetchDailyJadwalService : IntentService(FetchDailyJadwalService::class.java.simpleName) {

    companion object {

        // Schedules this service to run again one day from now
        @JvmStatic
        fun scheduleNextFetch(context: Context) {
            val alarmScheduler = AlarmScheduler(context)
            val myIntent = Intent(context, FetchDailyJadwalService::class.java)
            myIntent.action = FetchDailyJadwalService::class.java.canonicalName
            val timeInMillis = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1)
            // Both branches use request code 101 and the same action, so every schedule builds an
            // equivalent PendingIntent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                alarmScheduler.schedule(
                    timeInMillis,
                    PendingIntent.getForegroundService(
                        context,
                        101,
                        myIntent,
                        0
                    ),
                    false
                )
            } else {
                alarmScheduler.schedule(
                    timeInMillis,
                    PendingIntent.getService(
                        context,
                        101,
                        myIntent,
                        0
                    ),
                    false
                )
            }
            return
        }
    }

    /**
     * Nullable because it is built inside the try. If NotificationHelper's constructor throws, it
     * stays null and the safe calls in the catch blocks show nothing.
     */
    private var notifier: NotificationHelper? = null
    /**
     * Assigned in onHandleIntent from the app component, not in onCreate.
     */
    private lateinit var solveLorDataSource: SolveLorDataSource
    private lateinit var locationPref: LocationPrefs

    override fun onCreate() {
        super.onCreate()
        Logger.info("${FetchDailyJadwalService::class.java.simpleName} - onCreate called")
        try {
            notifier = NotificationHelper(applicationContext)
            // Keeps the id within 1..10000, as 0 is refused, e.g. 1700000012345 % 10000 + 1 = 2346.
            val notifId = (System.currentTimeMillis() % 10000).toInt() + 1
            // Runs only on O and later, which is the branch where scheduleNextFetch uses
            // getForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            ) {
                startForeground(
                    notifId,
                    Notification.Builder(this, "default_channel").build()
                )
            }
        } catch (ex: Exception) {
            // The id comes from the exception's hash, so different failures usually get separate
            // notifications.
            notifier?.createNotification(
                "Eldaza Time",
                "Fetch pray times error, onCreate " + (ex.message ?: ex.toString()),
                null, null
            )
                ?.let { notifier!!.show(ex.hashCode(), it) }
            ex.printStackTrace()
        }
    }

    override fun onDestroy() {
        Logger.info("${FetchDailyJadwalService::class.java.simpleName} - onDestroy")
        super.onDestroy()
    }

    override fun onHandleIntent(intent: Intent?) {
        Logger.info("${FetchDailyJadwalService::class.java.simpleName} - onHandleIntent called")

        // This line sits outside the try, so a failed cast to EldazaTime is not turned into an
        // error notification.
        val appComponent = (applicationContext as EldazaTime).appComponent
        solveLorDataSource = appComponent.solveLorDataSource
        locationPref = appComponent.locationPrefs
        try {
            // Rescheduling happens before the location check, so the daily chain continues even
            // when no location is stored or the fetch throws.
            scheduleNextFetch(applicationContext)
            // Only latitude gates the fetch. A missing longitude, country or timezone falls back
            // to 0.0 or "".
            if (locationPref.getLatitude() == null) {
                Logger.info("${javaClass.simpleName} latitude null")
                return
            }
            val loc = Location().also {
                it.country = locationPref.prefs.getString("user_country", null) ?: ""
                it.latitude = locationPref.getLatitude()?.toDouble() ?: 0.0
                // A stored longitude that is not numeric throws NumberFormatException, which the
                // outer catch handles.
                it.longitude = locationPref.prefs.getString("longitude", null)?.toDouble() ?: 0.0
                it.height = 0.0
                it.timezone = locationPref.prefs.getString("timezone", null) ?: ""
            }
            // Blocking is done on the IntentService worker thread, so the fetch finishes before
            // onHandleIntent returns.
            runBlocking {
                try {
                    solveLorDataSource.fetchPrayTimes(loc)
                } catch (ex: Throwable) {
                    Logger.error(
                        ex,
                        "${FetchDailyJadwalService::class.java.simpleName} - onHandleIntent error fetch pray times"
                    )
                    // Rethrown so that the outer catch logs the error again and shows the error
                    // notification.
                    throw ex
                } finally {
                    // Because this is in finally, it is also logged after a failed fetch.
                    Logger.info("${FetchDailyJadwalService::class.java.simpleName} - onHandleIntent - Success")
                }
            }
            // Only debug builds get the success notification, with an id taken from this service
            // instance's hash.
            if (BuildConfig.BUILD_TYPE == "debug") {
                notifier!!.createNotification(
                    "Eldaza Time",
                    "Fetch pray times success ${this}",
                    null, null
                )
                    .let { notifier!!.show(hashCode(), it) }
            }
        } catch (ex: Exception) {
            notifier?.createNotification(
                "Eldaza Time",
                "Fetch pray times error, " + (ex.message ?: ex.toString()),
                null, null
            )
                ?.let { notifier!!.show(ex.hashCode(), it) }
            Logger.error(
                ex,
                "${FetchDailyJadwalService::class.java.simpleName} - onHandleIntent error"
            )
            ex.printStackTrace()
        }
    }
}
