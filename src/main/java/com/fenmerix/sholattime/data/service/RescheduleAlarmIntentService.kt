/*
 * Re-arms alarms for the five prayer types whose sound or vibrate alert is on. onCreate builds the
 * notification helper and, on API 26 and up, puts the service in the foreground. onHandleIntent
 * then injects the dependencies, reads each enabled type's next time through getSolveLor, and
 * schedules an AdzanReceiver broadcast for each one. Failures at any stage are not rethrown: they
 * are shown as notifications titled "Eldaza Time" and printed.
 */
package com.fenmerix.sholattime.data.service

import android.app.IntentService
import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import com.fenmerix.sholattime.BuildConfig
import com.fenmerix.sholattime.EldazaTime
import com.fenmerix.sholattime.domain.SolveLor
import com.fenmerix.sholattime.domain.SolveLorDataSource
import com.squareup.moshi.Moshi
import app.eldaza.reminder.AlarmScheduler
import app.eldaza.reminder.NotificationHelper
import app.eldaza.reminder.TimeFormatter
import app.prefs.AlertPrefs
import app.solvelor.repository.SolveLorRepository
import app.logging.Logger
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

class RescheduleAlarmIntentService : IntentService("RescheduleAlarmIntentService") {
    /**
     * Injected fields stay uninitialised until onHandleIntent calls inject, so nothing in onCreate
     * may read them.
     */
    @Inject
    lateinit var solveLorDataSource: SolveLorDataSource
    @Inject
    lateinit var moshi: Moshi
    @Inject
    lateinit var solveLorPref: AlertPrefs


    /**
     * Set in onCreate and null before it. The error handlers check it for null, while getSolveLor
     * and the debug notification assert that it is set.
     */
    var notificationHelper: NotificationHelper? = null

    /**
     * Returns today's stored entry while its time is still ahead of now, and otherwise the
     * repository's lookup by type. Both calls require the data source to be a SolveLorRepository.
     * Any exception posts an error notification and yields null, and the caller then skips that
     * prayer.
     */
    suspend fun getSolveLor(prayerType: Int): SolveLor? {
        try {
            var solveLor = (solveLorDataSource as SolveLorRepository).local.getTodaySolveLor(prayerType)
            if (solveLor.time > System.currentTimeMillis()) {
                return solveLor
            } else {
                // if already elapsed, query again by type
                solveLor = (solveLorDataSource as SolveLorRepository).getSolveLorOfType(prayerType)
            }
            return solveLor
        } catch (e: Exception) {
            // send error notification
            val builder = notificationHelper!!.createNotification(
                    "Eldaza Time",
                    "Reschedule get pray time error, " + (e.message ?: e.toString()),
                    null,
                    null);
            // The exception's hash code is the notification id, so separate errors usually get
            // separate notifications instead of replacing one another.
            notificationHelper!!.show(e.hashCode(), builder)
            e.printStackTrace()
        }
        return null
    }

    override fun onCreate() {
        super.onCreate()

        Logger.debug("RescheduleAlarmIntentService - onCreate called")

        try {
            notificationHelper = NotificationHelper(applicationContext)
            // Derived id stays within 1..10000, as 0 is refused, e.g. 1700000012345 % 10000 + 1 = 2346.
            val id = (System.currentTimeMillis() % 10000).toInt() + 1
            // Below API 26 the service runs without a foreground notification; from 26 it uses an
            // empty notification on the "default_channel" channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForeground(
                        id,
                        Notification.Builder(this, "default_channel").build())
            }
        } catch (e: Exception) {
            if (notificationHelper != null) {
                // send error notification
                val builder = notificationHelper!!.createNotification(
                        "Eldaza Time",
                        "Reschedule pray times error, onCreate " + (e.message ?: e.toString()),
                        null,
                        null);
                notificationHelper!!.show(e.hashCode(), builder)
            }
            e.printStackTrace()
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        // runBlocking lets the suspending getSolveLor calls run on the worker thread that
        // IntentService hands to this method, and they finish before it returns.
        runBlocking {
            val arg = intent!!.getStringExtra("MAIN_ARG")

            Logger.debug("RescheduleAlarmIntentService - onHandleIntent called $arg")

            //init dagger injection
            val appComponent = (applicationContext as EldazaTime).getAppComponent()
            // Injection must happen before the try block reads solveLorPref, solveLorDataSource or
            // moshi.
            appComponent.inject(this@RescheduleAlarmIntentService)

            try {
                val alarmHelper = AlarmScheduler(applicationContext)

                //get enabled alert prayer times
                val enabledFajar = solveLorPref.isSoundOrVibrateOn(1)
                val enabledDhuhr = solveLorPref.isSoundOrVibrateOn(2)
                val enabledAsr = solveLorPref.isSoundOrVibrateOn(3)
                val enabledMaghrib = solveLorPref.isSoundOrVibrateOn(4)
                val enabledIsha = solveLorPref.isSoundOrVibrateOn(5)

                //get next prayer times
                val prayTimes = ArrayList<SolveLor>()
                if (enabledFajar)
                    getSolveLor(1)?.let { prayTimes.add(it) }
                if (enabledDhuhr)
                    getSolveLor(2)?.let { prayTimes.add(it) }
                if (enabledAsr)
                    getSolveLor(3)?.let { prayTimes.add(it) }
                if (enabledMaghrib)
                    getSolveLor(4)?.let { prayTimes.add(it) }
                if (enabledIsha)
                    getSolveLor(5)?.let { prayTimes.add(it) }


                // One intent is reused for every prayer; its SOLVELOR_OBJ extra is overwritten
                // with the current prayer's JSON before each PendingIntent is made.
                val adzanIntent = AdzanReceiver.createIntent(applicationContext)
                var text = "RescheduleAlarmIntentService - onHandleIntent success $arg"

                for (solveLor in prayTimes) {
                    //schedule alarm
                    adzanIntent.putExtra("SOLVELOR_OBJ", moshi.adapter<SolveLor>(SolveLor::class.java).toJson(solveLor))
                    // The request code comes from SolveLor.getType for the prayer name, so each
                    // type keeps its own pending broadcast. FLAG_UPDATE_CURRENT replaces the
                    // extras of one already registered under that code instead of creating a
                    // second.
                    val adzanPendingIntent = PendingIntent.getBroadcast(
                            applicationContext,
                            SolveLor.getType(solveLor.name),
                            adzanIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT)

                    alarmHelper.schedule(solveLor.time, adzanPendingIntent, true)
                    // Appends one "[name-formatted time]" entry per scheduled prayer to the
                    // summary that is logged after the loop.
                    text += " [" + solveLor.name + "-" + TimeFormatter.format(solveLor.time) + "]"

                    //send notification
                    if (BuildConfig.BUILD_TYPE == "debug") {
                        val builder = notificationHelper!!.createNotification(
                                "Eldaza Time",
                                "Reschedule " + solveLor.name,
                                null,
                                null);
                        // With the type as the id, a later run replaces the earlier debug
                        // notification for the same prayer.
                        notificationHelper!!.show(SolveLor.getType(solveLor.name), builder)
                    }
                }
                Logger.debug(text)
            } catch (e: Exception) {
                // Any exception inside the loop leaves the remaining prayers unscheduled for this
                // run.
                if (notificationHelper != null) {
                    // send error notification
                    val builder = notificationHelper!!.createNotification(
                            "Eldaza Time",
                            "Reschedule pray times error, " + (e.message ?: e.toString()),
                            null,
                            null);
                    notificationHelper!!.show(e.hashCode(), builder)
                }
                Logger.error(e, "RescheduleAlarmIntentService - onHandleIntent error $arg")
                e.printStackTrace()
            }

        }

    }

}
