/*
 * Declares the queries for a day's prayer-time row keyed by a date string: a one-shot lookup, a
 * Flow of the possibly missing row, a save and a purge.
 */
package app.prayer.dao

import com.fenmerix.sholattime.domain.Jadwal
import kotlinx.coroutines.flow.Flow

/**
 * The queries of JadwalDao, declared in Kotlin so the repositories call them as suspend functions;
 * JadwalDaoImpl implements them.
 */
interface JadwalQueries {
    suspend fun findByTanggal(tanggal: String): Jadwal?

    fun getTodayPrayTimes(tanggal: String): Flow<Jadwal?>

    suspend fun saveTodaySolveLor(jadwal: Jadwal)

    suspend fun purgeSolveLorTable()
}
