/*
 * Serves prayer times from the local database, combining each stored day's row with per-type sound
 * and vibrate flags read from AlertPrefs. Rows are looked up by a "dd-MM-yyyy" date string. Single
 * lookups for today or tomorrow each return one SolveLor. getTodayPrayTimes wraps the DAO's flow
 * of today's row in TodayPrayTimesFlow, whose collector turns every emitted row into a list of
 * SolveLor entries. setSound and setVibrate write to the same preferences that the reads use, so
 * later lookups see the change.
 */
package app.prayer.dao

import app.prefs.AlertPrefs
import app.eldaza.reminder.TimeFormatter
import com.fenmerix.sholattime.data.repository.AppDatabase
import com.fenmerix.sholattime.domain.Jadwal
import com.fenmerix.sholattime.domain.Location
import com.fenmerix.sholattime.domain.SolveLor
import com.fenmerix.sholattime.domain.SolveLorDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class SolveLorLocalRepository(
    appDatabase: AppDatabase, val solveLorPref: AlertPrefs
) : SolveLorDataSource {
    val appDao = appDatabase.jadwalDao()
    /**
     * Every DAO lookup passes a string from this format. Locale.US keeps the digits ASCII whatever
     * the device locale is.
     */
    private val dateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.US)

    override suspend fun fetchPrayTimes(location: Location) {
    }

    /**
     * Looks up the row for today's date key and throws NullPointerException when no row exists. It
     * then picks the time string for the requested type and leaves the conversion to millis to
     * TimeFormatter.parseTimeOfDay.
     */
    suspend fun getTodaySolveLor(solveLorType: Int): SolveLor {
        val cal1 = Calendar.getInstance()
        cal1.set(Calendar.HOUR_OF_DAY, 0)
        cal1.set(Calendar.MINUTE, 0)
        cal1.set(Calendar.SECOND, 0)
        cal1.set(Calendar.MILLISECOND, 0)

        val today = dateFormat.format(cal1.timeInMillis)
        val jadwal = appDao.findByTanggal(today) ?: throw NullPointerException(
            today + " pray time not found, please update the data through app"
        )

        val solveLorString = jadwal.getTimeFromSolveLorType(solveLorType)
        val solveLorMillis = TimeFormatter.instance.parseTimeOfDay(solveLorString)
        return SolveLor(
            solveLorType,
            solveLorMillis,
            solveLorPref.isSoundOn(solveLorType),
            solveLorPref.isVibrateOn(solveLorType)
        )
    }

    /**
     * Unlike getTodaySolveLor, this builds the result from the calendar itself. The calendar is
     * moved to tomorrow's midnight, then given the hour and minute from the "HH:mm" string, so
     * "04:35" becomes tomorrow at 04:35:00.000 local time. A string without a colon, or with
     * non-numeric parts, throws.
     */
    suspend fun getTomorrowSolveLor(solveLorType: Int): SolveLor {
        val cal = Calendar.getInstance()
        // Adding to DATE rolls over month and year, so the last day of a month moves to the first
        // day of the next month.
        cal.add(Calendar.DATE, 1)
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)

        val tomorrow = dateFormat.format(cal.timeInMillis)
        val jadwal = appDao.findByTanggal(tomorrow)
            ?: throw NullPointerException("Tomorrow pray time not found, please update the data through app")

        val solveLor = jadwal.getTimeFromSolveLorType(solveLorType)
        val splitSolveLor = solveLor.split(":")

        cal.set(Calendar.HOUR_OF_DAY, splitSolveLor[0].toInt())
        cal.set(Calendar.MINUTE, splitSolveLor[1].toInt())
        return SolveLor(
            solveLorType,
            cal.timeInMillis,
            solveLorPref.isSoundOn(solveLorType),
            solveLorPref.isVibrateOn(solveLorType)
        )
    }

    /**
     * The date key is computed once, when the flow is built, so a collector still subscribed after
     * midnight keeps receiving the earlier day's row.
     */
    override fun getTodayPrayTimes(): Flow<List<SolveLor>> {
        return TodayPrayTimesFlow(
            appDao.getTodayPrayTimes(dateFormat.format(System.currentTimeMillis())), this
        )
    }

    override suspend fun setSound(item: SolveLor, sound: Boolean) {
        val solveLorType = SolveLor.getType(item.name)
        // The key comes from the type derived from the item's name. commit() writes synchronously
        // before returning.
        solveLorPref.prefs.edit().putBoolean(solveLorPref.soundKey(solveLorType), sound).commit()
    }

    override suspend fun setVibrate(item: SolveLor, vibrate: Boolean) {
        val solveLorType = SolveLor.getType(item.name)
        solveLorPref.prefs.edit().putBoolean(solveLorPref.vibrateKey(solveLorType), vibrate).commit()
    }

    override suspend fun clearPrayTimes() {
        appDao.purgeSolveLorTable()
    }

    class TodayPrayTimesCollector(
        private val collector: FlowCollector<List<SolveLor>>, private val flow: TodayPrayTimesFlow
    ) : FlowCollector<Jadwal?> {
        /**
         * A null row still emits, as an empty list, so observers learn that no schedule exists. A
         * non-null row always gives five entries in a fixed order, types 1 through 5. Each entry
         * reads its sound and vibrate flags at emission time.
         */
        override suspend fun emit(value: Jadwal?) {
            val repository = flow.repository
            val prefs = repository.solveLorPref
            val result = mutableListOf<SolveLor>()
            if (value != null) {
                val subuh = SolveLor(
                    1,
                    TimeFormatter.instance.parseTimeOfDay(value.subuh),
                    prefs.isSoundOn(1),
                    prefs.isVibrateOn(1)
                )
                val dzuhur = SolveLor(
                    2,
                    TimeFormatter.instance.parseTimeOfDay(value.dzuhur),
                    prefs.isSoundOn(2),
                    prefs.isVibrateOn(2)
                )
                val ashar = SolveLor(
                    3,
                    TimeFormatter.instance.parseTimeOfDay(value.ashar),
                    prefs.isSoundOn(3),
                    prefs.isVibrateOn(3)
                )
                val maghrib = SolveLor(
                    4,
                    TimeFormatter.instance.parseTimeOfDay(value.maghrib),
                    prefs.isSoundOn(4),
                    prefs.isVibrateOn(4)
                )
                val isya = SolveLor(
                    5,
                    TimeFormatter.instance.parseTimeOfDay(value.isya),
                    prefs.isSoundOn(5),
                    prefs.isVibrateOn(5)
                )
                result.add(subuh)
                result.add(dzuhur)
                result.add(ashar)
                result.add(maghrib)
                result.add(isya)
            }
            collector.emit(result)
        }
    }

    class TodayPrayTimesFlow(
        private val flow: Flow<Jadwal?>, val repository: SolveLorLocalRepository
    ) : Flow<List<SolveLor>> {

        override suspend fun collect(collector: FlowCollector<List<SolveLor>>) {
            // Each collect call subscribes to the DAO flow anew. It passes this flow so that the
            // collector can reach the repository's preferences.
            flow.collect(TodayPrayTimesCollector(collector, this@TodayPrayTimesFlow))
        }
    }
}
