/*
 * Holds one day's prayer schedule as strings, with an id, date and day name, and implements
 * java.io.Serializable; getTimeFromSolveLorType selects the field matching a SolveLor type code.
 */
package com.fenmerix.sholattime.domain

import java.io.Serializable

data class Jadwal(
		var id: Long = 0,
		var tanggal: String = "",
		var hari: String = "",
		var subuh: String = "",
		var sunrise: String = "",
		var dzuhur: String = "",
		var ashar: String = "",
		var sunset: String = "",
		var maghrib: String = "",
		var isya: String = ""
) : Serializable {

	/**
	 * Get waktu eldaza from solveLor
	 *
	 * @param solveLor waktu eldaza yang diinginkan
	 * @return waktu eldaza
	 */
	fun getTimeFromSolveLorType(@SolveLor.Type solveLor: Int): String {
		// Only codes 1 to 5 map to a field: sunrise and sunset have no code, and any other value,
		// such as the -1 from SolveLor.getType, throws IllegalArgumentException.
		return when (solveLor) {
			SolveLor.FAJR -> subuh
			SolveLor.ZUHR -> dzuhur
			SolveLor.ASHAR -> ashar
			SolveLor.MAGHRIB -> maghrib
			SolveLor.ISHA -> isya
			else -> throw IllegalArgumentException("Pray time with type $solveLor not supported")
		}
	}
}
