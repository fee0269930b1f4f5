/*
 * Handles a prayer-time alarm broadcast. It reads the SolveLor JSON from the intent and starts a
 * coroutine that re-arms the next alarm of the same prayer type. It then posts a notification with
 * a dismiss action, and may take a wake lock and start AdzanSoundVibrateService for sound and
 * vibration. It ends by sending an event on the app's event channel. The wake lock lives in
 * WakeLockHolder and is shared with the service, whose onDestroy releases it.
 */
package com.fenmerix.sholattime.data.service

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.PowerManager
import androidx.core.app.NotificationCompat
import com.fenmerix.sholattime.R
import com.fenmerix.sholattime.EldazaTime
import app.solvelor.repository.SolveLorRepository
import app.eldaza.reminder.AlarmScheduler
import app.eldaza.reminder.NotificationHelper
import app.eldaza.reminder.TimeFormatter
import app.eldaza.reminder.WakeLockHolder
import com.fenmerix.sholattime.domain.SolveLor
import com.fenmerix.sholattime.presentation.view.MainActivity
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Each broadcast makes a new receiver instance, so its fields last only for one onReceive call.
 */
class AdzanReceiver : BroadcastReceiver() {

    /**
     * Keeps the handle of the reschedule coroutine launched in onReceive.
     */
    private var job: Job? = null

    companion object {
        /**
         * The alarm PendingIntent matches on this action, the component and the request code.
         * Re-arming with the same type therefore replaces an earlier pending alarm of that prayer
         * instead of adding a second one.
         */
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, AdzanReceiver::class.java)
            intent.action = "com.fenmerix.sholattime.data.service.ADHAN_NOTIFICATION"
            return intent
        }

    }

    override fun onReceive(context: Context, intent: Intent) {
        Logger.d("AdzanReceiver - onReceive called")

        // The cast and the component lookups sit outside the try below, so a failure here does not
        // produce the error notification.
        val application = context.applicationContext as EldazaTime
        val appComponent = application.appComponent

        val moshi = appComponent.moshi
        val alertPrefs = appComponent.alertPrefs
        val solveLorRepo = appComponent.solveLorDataSource
        val appScope = appComponent.appScope
        val eventChannel = appComponent.eventChannel
        val notificationHelper = NotificationHelper(context)
        val alarmScheduler = AlarmScheduler(context)

        val adapter = moshi.adapter(SolveLor::class.java)

        try {
            // Both throws below land in the catch-all at the end, which turns them into an error
            // notification.
            val json = intent.getStringExtra("SOLVELOR_OBJ")
                ?: throw NullPointerException("No SolveLor found on Intent extra")

            val solveLor = adapter.fromJson(json)
                ?: throw NullPointerException("Failed parsing SolveLor from json string")

            // Schedule the alarm for the next occurrence of this prayer
            job = appScope.launch {
                try {
                    // Runs on appScope, so it can outlive onReceive. Any failure is only logged,
                    // and no alarm is re-armed for this prayer.
                    val tomorrowSolveLor: SolveLor =
                        (solveLorRepo as SolveLorRepository).getSolveLorOfType(SolveLor.getType(solveLor.name))

                    val i = createIntent(context)
                    i.putExtra("SOLVELOR_OBJ", adapter.toJson(tomorrowSolveLor))
                    // Using the prayer type as the request code keeps one pending alarm per type,
                    // and FLAG_UPDATE_CURRENT swaps in the new JSON extra.
                    val pi = PendingIntent.getBroadcast(
                        context,
                        SolveLor.getType(tomorrowSolveLor.name),
                        i,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                    alarmScheduler.schedule(tomorrowSolveLor.time, pi, true)

                    Logger.d("ScheduleTomorrowAlarm - success - " + tomorrowSolveLor.name + " | " + TimeFormatter.formatDateTime(
                            tomorrowSolveLor.time
                        )
                    )
                } catch (t: Throwable) {
                    Logger.e(t, "ScheduleTomorrowAlarm - error")
                    t.printStackTrace()
                }
            }

            // DATAFLOW: Notification only shows static information

            val intent = Intent(
                context,
                MainActivity::class.java
            )
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            intent.putExtra("SOLVELOR_OBJ", solveLor)
            // Keeps only the low 32 bits of the millisecond time, so the value can be negative;
            // for example, 1700000000000 becomes -807049216. The same value is the notification id
            // and the stop request code, which links the two.
            val fullTs = solveLor.time.toInt()
            val contentIntent = PendingIntent.getActivity(
                context,
                SolveLor.getType(solveLor.name),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )

            val builder = notificationHelper.createNotification(
                "Eldaza Time",
                "Waktu " + solveLor.name + " | " + TimeFormatter.format(solveLor.time),
                contentIntent,
                null
            )

            builder.setPriority(NotificationCompat.PRIORITY_MAX)
            builder.setCategory(NotificationCompat.CATEGORY_ALARM)

            // The stop receiver gets the same number as the notification id, through MAIN_ARG.
            val stopIntent = Intent(context, StopSolveLorReminderReceiver::class.java)
            stopIntent.putExtra("MAIN_ARG", fullTs)
            // FLAG_CANCEL_CURRENT drops any earlier stop PendingIntent with this request code, so
            // the extras always belong to this notification.
            val stopCallback = PendingIntent.getBroadcast(
                context,
                fullTs,
                stopIntent,
                PendingIntent.FLAG_CANCEL_CURRENT
            )
            // One PendingIntent serves both the Dismiss button and swipe-away, so both reach
            // StopSolveLorReminderReceiver.
            builder.addAction(R.drawable.ic_notif_app_logo, "Dismiss", stopCallback)
            // Dismissing the notification also stops the reminder
            builder.setDeleteIntent(stopCallback)

            notificationHelper.show(fullTs, builder)

            // CALLBACK: Alert play sound & vibrate on notification
            // Note: only start the service if delay <= 15 min

            val currentTime = System.currentTimeMillis()
            // abs makes early and late firing both count. An alarm firing 20 minutes late gives
            // 1,200,000 ms, above the 900,000 ms limit, so it stays silent.
            val delay: Long = abs(currentTime - solveLor.time)
            // With no stored value the default -1 makes this currentTime + 1, which is far above
            // 30 minutes, so the check passes.
            val totalTimeAfterLastSolveLor: Long =
                currentTime - alertPrefs.prefs.getLong("LAST_RUN_PRAY_TIME", -1)

            // ... periksa:
            // 1. Apakah delay pengeluaran alarm terlalu besar? (Idle di Doze / delay HP)
            // 2. Apakah waktu eldaza terakhir dijalankan kurang dari 30 menit lalu?
            if (delay > TimeUnit.MINUTES.toMillis(15)) {
                // The branches are tried in order, and only the last one starts the service. When
                // both sound and vibrate are off, the notification alone is shown.
                Logger.d("AdzanReceiver - onReceive not sound/vibrate bc delay $delay")
            } else if (totalTimeAfterLastSolveLor < TimeUnit.MINUTES.toMillis(30)) {
                Logger.d("AdzanReceiver - onReceive not sound/vibrate, totalTimeAfterLastSolveLor $totalTimeAfterLastSolveLor")
            } else if (!alertPrefs.isSoundOn(SolveLor.getType(solveLor.name)) &&
                !alertPrefs.isVibrateOn(SolveLor.getType(solveLor.name))
            ) {
                // Do nothing
            } else {
                // WakeLock dengan timeout 240500 ms
                if (WakeLockHolder.wakeLock != null && WakeLockHolder.wakeLock!!.isHeld) {
                    // An existing held lock is kept instead of creating a second one that would
                    // replace it in the shared holder.
                    Logger.d("sWakeLock isHeld")
                } else {

                    val pm = (context.getSystemService(Context.POWER_SERVICE) as PowerManager?)
                    // Without a PowerManager the service is still started, just with no wake lock.
                    if (pm != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // 0x80: draw wake lock level
                            WakeLockHolder.wakeLock =
                                pm.newWakeLock(
                                    PowerManager.ACQUIRE_CAUSES_WAKEUP or 0x80,
                                    "com.fenmerix.sholattime:alarm"
                                )
                        } else {
                            WakeLockHolder.wakeLock =
                                pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP or PowerManager.FULL_WAKE_LOCK, "com.fenmerix.sholattime:alarm")
                        }
                        Logger.d("sWakeLock.acquire")
                        // The timeout puts a limit on the lock if the service never releases it;
                        // AdzanSoundVibrateService.onDestroy normally releases it earlier.
                        WakeLockHolder.wakeLock?.acquire(240500)
                    }
                }

                val svc = Intent(context, AdzanSoundVibrateService::class.java)
                svc.putExtra("SOLVELOR_OBJ", solveLor)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On O and above, the service must call startForeground soon after this; its
                    // onCreate does so.
                    context.startForegroundService(svc)
                } else {
                    context.startService(svc)
                }
            }

            Logger.d(
                "AdzanReceiver - onReceive success - " + solveLor.name + " | "
                        + TimeFormatter.format(solveLor.time)
                        + " | delay "
                        + currentTime
                        + " - "
                        + solveLor.time
                        + " = "
                        + delay
            )

            // DATAFLOW: Emit event :)
            val event = Intent("RECEIVER_PRAY_TIME_EVENT")
            event.putExtra("SOLVELOR_OBJ", solveLor)
            // send can suspend until the channel accepts the event, so it runs in appScope rather
            // than blocking onReceive.
            appScope.launch {
                eventChannel.send(event)
            }
        } catch (e: Exception) {

            // CALLBACK: Handle error catch all
            val builder = notificationHelper.createNotification(
                "Eldaza Time",
                "Handle pray event error " + (if (e.message != null) e.message else e.toString()),
                null,
                null
            )
            // The exception's hash code serves as the notification id, so separate errors usually
            // get separate notifications.
            notificationHelper.show(e.hashCode(), builder)

            Logger.e(e, "AdzanReceiver - onReceive error")
            e.printStackTrace()
        }
    }

}
