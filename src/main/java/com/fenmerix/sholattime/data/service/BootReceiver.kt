/*
 * Re-arms alarms after a broadcast, such as a boot, for each of the prayer types 1 to 5 whose
 * sound or vibrate setting is on. onReceive pulls its dependencies from the application component,
 * takes a wake lock kept in the companion object, schedules the next daily fetch, and then
 * launches a coroutine in the application scope. That coroutine gets each enabled type's next time
 * through getSolveLor and hands it to AlarmScheduler with a broadcast PendingIntent. The wake lock
 * is released when the coroutine finishes or fails, or when setup throws; otherwise its timeout
 * ends it.
 */
package com.fenmerix.sholattime.data.service

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.PowerManager
import app.logging.Logger
import app.prefs.AlertPrefs
import app.solvelor.repository.SolveLorRepository
import app.eldaza.reminder.AlarmScheduler
import app.eldaza.reminder.NotificationHelper
import app.eldaza.reminder.TimeFormatter
import com.fenmerix.sholattime.BuildConfig
import com.fenmerix.sholattime.EldazaTime
import com.fenmerix.sholattime.domain.SolveLor
import com.fenmerix.sholattime.domain.SolveLorDataSource
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class BootReceiver : BroadcastReceiver() {
  /**
   * These four fields are set at the start of onReceive and read only after that, including by
   * getSolveLor from the coroutine.
   */
  lateinit var moshi: Moshi
  lateinit var solveLorPref: AlertPrefs
  lateinit var solveLorDataSource: SolveLorDataSource
  lateinit var applicationScope: CoroutineScope

  var job: Job? = null
  /**
   * Stays null until the helper is built, so every error path checks it before showing a
   * notification.
   */
  var notifier: NotificationHelper? = null

  override fun onReceive(
    context: Context,
    intent: Intent
  ) {
    Logger.debug("BootReceiver - onReceive called ${intent.action}")

    // The cast sits outside the try, so an application of another class throws straight out of
    // onReceive without a notification or lock release.
    val appComponent = (context.applicationContext as EldazaTime).appComponent
    moshi = appComponent.moshi
    solveLorPref = appComponent.alertPrefs
    solveLorDataSource = appComponent.solveLorDataSource
    applicationScope = appComponent.appScope

    try {
      val alarmScheduler = AlarmScheduler(context)
      notifier = NotificationHelper(context)

      // Only debug builds post this notification; it uses the fixed id 444, so a later boot
      // replaces it instead of adding another.
      if (BuildConfig.BUILD_TYPE.equals("debug")) {
        notifier!!.show(
            444,
            notifier!!.createNotification(
                "Eldaza Time",
                "Boot Received",
                null,
                null
            )
        )
      }

      // Taken before the launch, so the device stays awake while the coroutine runs after
      // onReceive has returned.
      acquireWakeLock(context)

      FetchDailyJadwalService.scheduleNextFetch(context)

      // Nothing waits on this job, so onReceive returns as soon as the coroutine has been
      // launched.
      job = applicationScope.launch {
        try {
          val isFajrAlarmOn = solveLorPref.isSoundOrVibrateOn(1)
          val isDuhrAlarmOn = solveLorPref.isSoundOrVibrateOn(2)
          val isAshrAlarmOn = solveLorPref.isSoundOrVibrateOn(3)
          val isMaghrbAlarmOn = solveLorPref.isSoundOrVibrateOn(4)
          val isIshaAlarmOn = solveLorPref.isSoundOrVibrateOn(5)

          // Filled in type order 1 to 5; a null from getSolveLor drops only that type.
          val list = mutableListOf<SolveLor>()

          if (isFajrAlarmOn) {
            getSolveLor(1)?.let { list.add(it) }
          }

          if (isDuhrAlarmOn) {
            getSolveLor(2)?.let { list.add(it) }
          }

          if (isAshrAlarmOn) {
            getSolveLor(3)?.let { list.add(it) }
          }

          if (isMaghrbAlarmOn) {
            getSolveLor(4)?.let { list.add(it) }
          }

          if (isIshaAlarmOn) {
            getSolveLor(5)?.let { list.add(it) }
          }

          val i = AdzanReceiver.createIntent(context)
          val sb = StringBuilder("BootReceiver - reschedule alarm ")
          sb.append("reboot")

          for (solveLor in list) {
            // The object is carried as a JSON string extra built by Moshi, and each loop pass
            // overwrites it on the shared intent.
            i.putExtra("SOLVELOR_OBJ", moshi.adapter(SolveLor::class.java).toJson(solveLor))
            // The request code comes from the entry's type, so each type gets its own
            // PendingIntent, and FLAG_UPDATE_CURRENT refreshes an existing one rather than adding
            // a second alarm for that type.
            val pi = PendingIntent.getBroadcast(context, SolveLor.getType(solveLor.name), i, PendingIntent.FLAG_UPDATE_CURRENT)
            alarmScheduler.schedule(solveLor.time, pi, true)
            sb.append(" [${solveLor.name}-${TimeFormatter.format(solveLor.time)}]")

            if (BuildConfig.BUILD_TYPE.equals("debug")) {
              notifier!!.show(
                  SolveLor.getType(solveLor.name),
                  notifier!!.createNotification(
                      "Eldaza Time",
                      "Reschedule ${solveLor.name}",
                      null,
                      null
                  )
              )
            }
          }

          Logger.debug(sb.toString())

          releasePartialWakeLock()
        } catch (e: Throwable) {
          if (notifier != null) {
            notifier!!.show(
                e.hashCode(),
                notifier!!.createNotification(
                    "Eldaza Time",
                    "BootReceiver error, handle reschedule error ${e.message ?: e.toString()}",
                    null,
                    null
                )
            )
          }
          Logger.error(e, "BootReceiver - handle reschedule error")
          e.printStackTrace()

          releasePartialWakeLock()
        }
      }

      Logger.debug("BootReceiver - onReceive success ${intent.action}")
    } catch (e: Exception) {
      if (notifier != null) {
        notifier!!.show(
            e.hashCode(),
            notifier!!.createNotification(
                "Eldaza Time",
                "BootReceiver error, onReceive ${e.message ?: e.toString()}",
                null,
                null
            )
        )
      }
      Logger.error(e, "BootReceiver - onReceive error")
      e.printStackTrace()

      releasePartialWakeLock()
    }
  }

  // Returns the next upcoming pray time of the given type, or null on failure
  suspend fun getSolveLor(eldaza: Int): SolveLor? {
    // Today's stored entry is used if its time is still ahead. For example, at 20:00 a 04:30 entry
    // has passed, so the repository is asked for the next entry of that type. Any exception,
    // including a failed cast, yields null.
    return try {
      val temp = (solveLorDataSource as SolveLorRepository).local.getTodaySolveLor(eldaza)

      if (temp.time > System.currentTimeMillis()) {
        temp
      } else (solveLorDataSource as SolveLorRepository).getSolveLorOfType(eldaza)
    } catch (e: Exception) {
      if (notifier != null) {
        notifier!!.show(
            e.hashCode(),
            notifier!!.createNotification(
                "Eldaza Time",
                "Reschedule get pray time error, ${e.message ?: e.toString()}",
                null,
                null
            )
        )
      }
      e.printStackTrace()
      null
    }
  }

  companion object {
    @JvmField
    var wakeLock: PowerManager.WakeLock? = null

    private fun acquireWakeLock(context: Context) {
      // If a lock is already held, it is kept, and no second one is created.
      if (wakeLock != null && wakeLock!!.isHeld) {
        Logger.debug("wakeLock isHeld")
        return
      }

      val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager?
      if (powerManager != null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          // A partial lock, which needs no system permission; the wakeup flag affects only screen locks
          wakeLock = powerManager.newWakeLock(
              PowerManager.ACQUIRE_CAUSES_WAKEUP or PowerManager.PARTIAL_WAKE_LOCK,
              "com.fenmerix.sholattime:boot-alarm"
          )
        } else {
          // Before M, a full lock is used instead.
          wakeLock = powerManager.newWakeLock(
              PowerManager.ACQUIRE_CAUSES_WAKEUP or PowerManager.FULL_WAKE_LOCK,
              "com.fenmerix.sholattime:boot-alarm"
          )
        }

        Logger.debug("wakeLock.acquire")
        // The timeout is 120,000 + 500 = 120,500 ms, which bounds the hold if release is never
        // reached.
        wakeLock?.acquire(TimeUnit.MINUTES.toMillis(2) + 500)
      }
    }

    fun releasePartialWakeLock() {
      wakeLock?.apply {
        if (this.isHeld) {
          Logger.debug("wakeLock.release")
          this.release()
        } else {
          Logger.debug("wakeLock released by its own timeout")
        }
        // Clearing the field lets the next acquire create a fresh lock, and a second call to this
        // method does nothing.
        wakeLock = null
      }
    }
  }
}
