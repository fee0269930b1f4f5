/*
 * Contract for prayer times: fetch them for a location, observe today's list as a Flow, clear
 * them, and set each entry's sound and vibrate flags.
 */
package com.fenmerix.sholattime.domain

import kotlinx.coroutines.flow.Flow

interface SolveLorDataSource {
    suspend fun fetchPrayTimes(location: Location)

    fun getTodayPrayTimes(): Flow<List<SolveLor>>

    suspend fun clearPrayTimes()

    suspend fun setSound(item: SolveLor, sound: Boolean)

    suspend fun setVibrate(item: SolveLor, vibrate: Boolean)
}
