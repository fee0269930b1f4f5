/*
 * Builds a two-month prayer schedule for one location. Two calendar requests go through get, one
 * for the current month and one for the next, and the day entries from both are joined in order
 * and mapped to Jadwal records holding HH:mm strings. Indonesian locations send method 99 with
 * custom time and shafaq values, and all others send method 1 without them. get blocks, so the
 * caller chooses the dispatcher.
 */
package app.prayer.remote

import app.network.get
import com.fenmerix.sholattime.domain.Jadwal
import com.fenmerix.sholattime.domain.Location
import java.util.Calendar

/**
 * Passes every argument unchanged to buildQueryParams, with this repository as the first argument.
 */
fun SolveLorRemoteRepository.calendarQuery(
    latitude: Double, longitude: Double, month: Int, year: Int, annual: Boolean, method: Int, time: String?, shafaq: String?
) = SolveLorRemoteRepository.buildQueryParams(this, latitude, longitude, month, year, annual, method, time, shafaq)

suspend fun SolveLorRemoteRepository.fetchJadwal(location: Location) = FetchJadwalCoroutine(this, location)()

class FetchJadwalCoroutine(
    private val repository: SolveLorRemoteRepository,
    private val location: Location
) {

    suspend operator fun invoke(): List<Jadwal> {

        var method = 1
        var time: String? = null
        var shafaq: String? = null

        // The match ignores case, and a null country takes the default branch.
        if (location.country?.equals("Indonesia", true) == true) {
            time = "20,3 min,18"
            shafaq = "0,3,-3,4,2.5,1,0,3,0"
            method = 99

        }

        val calendar = Calendar.getInstance()
        // Calendar.MONTH counts from zero, so the request sends month + 1; for example, December
        // is 11 and is sent as 12.
        val month = calendar.get(Calendar.MONTH)
        var year = calendar.get(Calendar.YEAR)

        // current
        val response1 = repository.adapter.fromJson(
            get(
                "http://api.aladhan.com/v1/calendar",
                param = repository.calendarQuery(
                    location.latitude,
                    location.longitude,
                    month + 1,
                    year,
                    false,
                    method = method,
                    time = time,
                    shafaq = shafaq
                )
            )
        )!!

        // next month, rolling over to January of the next year
        var nextMonth = month + 1
        // With month 11, nextMonth becomes 12, is reset to 0 and the year goes up by one, so the
        // request sends month 1.
        if (nextMonth == 12) {
            nextMonth = 0
            year++
        }

        // A null parse result throws NullPointerException, and a non-2xx response throws
        // IOException from get.
        val response2 = repository.adapter.fromJson(
            get(
                "http://api.aladhan.com/v1/calendar",
                param = repository.calendarQuery(
                    location.latitude,
                    location.longitude,
                    nextMonth + 1,
                    year,
                    false,
                    method = method,
                    time = time,
                    shafaq = shafaq
                )
            )
        )!!

        // The current month's days come first, followed by the next month's.
        return arrayOf(
            *response1.data,
            *response2.data
        ).map {

            val times = it.timings
            val date = it.date

            Jadwal().apply {
                hari = date.gregorian.weekday.en
                tanggal = date.gregorian.date
                // The first five characters are kept, so a value like "04:32 (WIB)" becomes
                // "04:32"; a string shorter than five characters throws.
                subuh = times.fajr.substring(0, 5)
                sunrise = times.sunrise.substring(0, 5)
                dzuhur = times.dhuhr.substring(0, 5)
                ashar = times.asr.substring(0, 5)
                sunset = times.sunset.substring(0, 5)
                maghrib = times.maghrib.substring(0, 5)
                isya = times.isha.substring(0, 5)
            }
        }
    }
}
