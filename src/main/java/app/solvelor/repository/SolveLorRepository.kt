/*
 * Keeps prayer times in step between a remote source and a local store, and arms or cancels one
 * alarm per prayer type for sound and vibration. fetchPrayTimes replaces the stored rows with
 * fresh remote data and then starts a service that reschedules every alarm. setSound and
 * setVibrate each save the flag locally, choose a time that is not already past, and build a
 * broadcast PendingIntent carrying the prayer as JSON. Both toggles share one PendingIntent per
 * type, so an alarm is cancelled only once sound and vibration are both off.
 */
package app.solvelor.repository

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import app.logging.Logger
import app.prayer.dao.SolveLorLocalRepository
import app.prayer.remote.fetchJadwal
import app.prayer.remote.SolveLorRemoteRepository
import app.prefs.AlertPrefs
import app.eldaza.reminder.AlarmScheduler
import app.eldaza.reminder.TimeFormatter
import com.fenmerix.sholattime.data.service.AdzanReceiver
import com.fenmerix.sholattime.data.service.RescheduleAlarmIntentService
import com.fenmerix.sholattime.domain.Location
import com.fenmerix.sholattime.domain.SolveLor
import com.fenmerix.sholattime.domain.SolveLorDataSource
import com.squareup.moshi.Moshi
import kotlinx.coroutines.flow.Flow

class SolveLorRepository(
    val local: SolveLorLocalRepository,
    val remote: SolveLorRemoteRepository,
    val context: Context,
    val moshi: Moshi,
    val solveLorPref: AlertPrefs
) : SolveLorDataSource {


    /**
     * Built once per repository from the injected context and reused by both toggles.
     */
    val alarmScheduler = AlarmScheduler(context)


    override suspend fun fetchPrayTimes(location: Location) {

        // fetch the prayer jadwal
        val jadwals = remote.fetchJadwal(location)
        // An empty result returns before the purge, so a failed or empty fetch keeps the
        // previously stored times.
        if (jadwals.isEmpty()) return

        // store to the local database
        local.appDao.purgeSolveLorTable()
        jadwals.forEach {
            local.appDao.saveTodaySolveLor(it)
        }

        // then reschedule all the notifications/reminders/alerts again
        Intent(context, RescheduleAlarmIntentService::class.java).also {
            it.putExtra("MAIN_ARG", "fetchPrayTimes")
            // From Android O (API 26) a service started while the app may be in the background
            // must go through startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(it)
            } else {
                context.startService(it)
            }
        }


    }

    /**
     * Only the stored rows are removed; alarms that were already scheduled are left as they are.
     */
    override suspend fun clearPrayTimes() {
        local.appDao.purgeSolveLorTable()
    }


    override fun getTodayPrayTimes(): Flow<List<SolveLor>> {
        return local.getTodayPrayTimes()
    }

    override suspend fun setSound(solveLor: SolveLor, enable: Boolean) {
        local.setSound(solveLor, enable)

        // now schedule or cancel the sound alarm
        val theRightSolveLor = getTheRightSolveLor(solveLor)

        val intent = AdzanReceiver.createIntent(context)
        intent.putExtra(
            "SOLVELOR_OBJ",
            moshi.adapter<SolveLor>(SolveLor::class.java).toJson(theRightSolveLor)
        )

        // The request code is the prayer type, and the intent matches the one setVibrate builds,
        // so both methods get the same PendingIntent; FLAG_UPDATE_CURRENT swaps in the latest JSON
        // extra.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            SolveLor.getType(theRightSolveLor.name),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        if (enable) {
            val time = theRightSolveLor.time
            alarmScheduler.schedule(time, pendingIntent, true)

            Logger.log(
                """Enable sound ${theRightSolveLor.name} | ${TimeFormatter.format(
                    time
                )}"""
            )
        } else {
            // the alarm stays while vibration still needs it
            if (!solveLorPref.isVibrateOn(SolveLor.getType(theRightSolveLor.name))) {
                alarmScheduler.cancel(pendingIntent)

                Logger.log(
                    """Disable sound ${theRightSolveLor.name} | ${TimeFormatter.format(
                        theRightSolveLor.time
                    )}"""
                )
            }
        }
    }

    override suspend fun setVibrate(solveLor: SolveLor, enable: Boolean) {
        local.setVibrate(solveLor, enable)

        // now schedule or cancel the vibrate alarm
        val theRightSolveLor = getTheRightSolveLor(solveLor)
        // Same receiver intent and request code as setSound, so cancelling here also removes an
        // alarm armed for sound.
        val intent = AdzanReceiver.createIntent(context)
        intent.putExtra(
            "SOLVELOR_OBJ",
            moshi.adapter<SolveLor>(SolveLor::class.java).toJson(theRightSolveLor)
        )

        val pendingIntent = PendingIntent.getBroadcast(
            context,
            SolveLor.getType(theRightSolveLor.name),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        if (enable) {
            alarmScheduler.schedule(theRightSolveLor.time, pendingIntent, true)

            Logger.log(
                """Enable vibrate ${theRightSolveLor.name} | ${TimeFormatter.format(
                    theRightSolveLor.time
                )}"""
            )
        } else {
            // the alarm stays while the sound still needs it
            if (!solveLorPref.isSoundOn(SolveLor.getType(theRightSolveLor.name))) {
                alarmScheduler.cancel(pendingIntent)

                Logger.log(
                    """Disable vibrate ${theRightSolveLor.name} | ${TimeFormatter.format(
                        theRightSolveLor.time
                    )}"""
                )
            }
        }
    }

    // a pray time that has already passed is replaced by the stored one of the same type
    suspend fun getTheRightSolveLor(solveLor: SolveLor): SolveLor {
        val now = System.currentTimeMillis()
        // A time equal to now still counts as upcoming. If a prayer was at 04:30 and it is now
        // 05:00, tomorrow's stored entry of that type is used instead.
        return if (solveLor.time >= now) {
            solveLor
        } else {
            getSolveLorOfType(SolveLor.getType(solveLor.name))
        }
    }

    /**
     * The type is the integer from SolveLor.getType, the same value used as the PendingIntent
     * request code.
     */
    suspend fun getSolveLorOfType(type: Int): SolveLor {
        return local.getTomorrowSolveLor(type)
    }
}
