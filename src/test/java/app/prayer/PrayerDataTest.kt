/*
 * Robolectric tests of the prayer repository against CalendarStub, which is started and stopped
 * around every test. They check that a refresh stores this month's and next month's rows and emits
 * today's five prayers, that the country picks the calculation settings, that an empty answer
 * keeps stored rows, that a failing HTTP status raises IOException, and that a type lookup reads
 * tomorrow's row. Stored rows are looked up by their dd-MM-yyyy date key.
 */
package app.prayer

import app.network.get
import app.prayer.remote.SolveLorRemoteRepository
import app.solvelor.repository.SolveLorRepository
import calendarstub.CalendarStub
import com.fenmerix.sholattime.EldazaTime
import com.fenmerix.sholattime.data.repository.solvelor.remote.SolveLorCalendarResponse
import com.fenmerix.sholattime.domain.Location
import com.fenmerix.sholattime.domain.SolveLor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import kotlinx.coroutines.flow.produceIn
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class PrayerDataTest {
    private val app = RuntimeEnvironment.getApplication() as EldazaTime
    /**
     * Cast so tests reach local, appDao and getSolveLorOfType, which the interface does not
     * declare.
     */
    private val repo get() = app.appComponent.solveLorDataSource as SolveLorRepository
    private val jakarta = Location("Indonesia", -6.21462, 106.84513, 0.0, "Asia/Jakarta")
    private val key = SimpleDateFormat("dd-MM-yyyy", Locale.US)

    private suspend fun row(day: Date) = repo.local.appDao.findByTanggal(key.format(day))

    @Before fun start() = CalendarStub.start()

    @After fun stop() = CalendarStub.stop()

    @Test fun refreshStoresThisAndNextMonthAndGivesTodaysFive() = runBlocking {
        val rows = repo.getTodayPrayTimes().produceIn(this)
        // Nothing is stored yet, so the first emission is empty.
        assertTrue(rows.receive().isEmpty())
        repo.fetchPrayTimes(jakarta)
        // The flow observed before the refresh sees its inserts.
        val today = withTimeout(20_000) { var list = rows.receive(); while (list.isEmpty()) list = rows.receive(); list }
        rows.cancel()
        // In December the next month is January of the next year.
        val nextMonth = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1); add(Calendar.MONTH, 1) }
        // A row on the first day of next month shows the fetch stored two months.
        assertNotNull(row(nextMonth.time))
        assertEquals(listOf("Subuh", "Dzuhur", "Ashar", "Maghrib", "Isya'"), today.map { it.name })
        // The list's Isya time comes from today's stored row.
        assertEquals(row(Date())!!.isya, SimpleDateFormat("HH:mm").format(today[4].time))
    }

    @Test fun indonesiaAsksMethod99WithItsSettings() = runBlocking {
        // The same coordinates with country Malaysia get the other settings.
        repo.fetchPrayTimes(jakarta.copy(country = "Malaysia"))
        val method1 = row(Date())!!
        repo.fetchPrayTimes(jakarta)
        // Fajr at 20 degrees (tuned +3 min) comes before method 1's 18 degrees.
        assertTrue(row(Date())!!.subuh < method1.subuh)
    }

    @Test fun emptyAnswerKeepsStoredRows() = runBlocking {
        repo.fetchPrayTimes(jakarta)
        // A Moshi whose response adapter skips the whole body and returns a response with no days.
        val empty = Moshi.Builder().add(SolveLorCalendarResponse::class.java, object : JsonAdapter<SolveLorCalendarResponse>() {
            override fun fromJson(reader: JsonReader) = SolveLorCalendarResponse().also { reader.skipValue() }
            override fun toJson(writer: JsonWriter, value: SolveLorCalendarResponse?) = Unit
        }).build()
        // A separate repository over the same local store but fed by the empty client.
        SolveLorRepository(repo.local, SolveLorRemoteRepository(empty), app, empty, app.appComponent.alertPrefs)
            .fetchPrayTimes(jakarta)
        // Today's row from the first fetch survives.
        assertNotNull(row(Date()))
    }

    @Test(expected = IOException::class) fun non2xxAnswerRaisesIOException() {
        get("http://api.aladhan.com/v1/calendar", emptyMap())
    }

    @Test fun tomorrowsLookupReadsTomorrowsRow() = runBlocking {
        repo.fetchPrayTimes(jakarta)
        // Exactly 24 hours ahead falls on tomorrow's date.
        val tomorrow = Date(System.currentTimeMillis() + 86_400_000)
        // Tomorrow's date with its stored Isya time, parsed in the default zone, gives the
        // expected millis.
        val expected = SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US).parse(key.format(tomorrow) + " " + row(tomorrow)!!.isya)
        assertEquals(expected!!.time, repo.getSolveLorOfType(SolveLor.ISHA).time)
    }
}
