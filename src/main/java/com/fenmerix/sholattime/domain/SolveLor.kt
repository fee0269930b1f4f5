/*
 * Describes one prayer alert by display name, a Long time, and sound and vibrate flags. The
 * secondary constructors take an integer type code, from FAJR 1 to ISHA 5, and store its text via
 * getName; getType maps text back to a code.
 */
package com.fenmerix.sholattime.domain

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

/**
 * Moshi builds a generated JSON adapter from the primary constructor's fields.
 */
@JsonClass(generateAdapter = true)
data class SolveLor(@Type var name: String = "",
                    var time: Long = 0,
                    var sound: Boolean = false,
                    var vibrate: Boolean = false)
	: Parcelable {

	/**
	 * Passing an unknown code, e.g. 0, sets name to "Not supported".
	 */
	constructor(@Type type: Int, time: Long) : this() {
		name = getName(type)
		this.time = time
	}

	constructor(@Type type: Int, time: Long, sound: Boolean, vibrate: Boolean) : this() {
		name = getName(type)
		this.time = time
		this.sound = sound
		this.vibrate = vibrate
	}

	/**
	 * The write order (string, long, int, int) must match the read order in createFromParcel.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(name)
		parcel.writeLong(time)
		// Booleans go out as 1 or 0 and come back true for any nonzero int.
		parcel.writeInt((if (sound) 1 else 0))
		parcel.writeInt((if (vibrate) 1 else 0))
	}

	override fun describeContents(): Int {
		return 0
	}

	class Creator : Parcelable.Creator<SolveLor> {
		override fun newArray(size: Int): Array<SolveLor?> = arrayOfNulls(size)
		override fun createFromParcel(source: Parcel): SolveLor =
			SolveLor(source.readString()!!, source.readLong(),
				source.readInt() != 0, source.readInt() != 0)
	}

	@Retention(AnnotationRetention.SOURCE)
	annotation class Type

	companion object {

		@JvmField
		val CREATOR: Parcelable.Creator<SolveLor> = Creator()

		const val FAJR = 1
		const val ZUHR = 2
		const val ASHAR = 3
		const val MAGHRIB = 4
		const val ISHA = 5

		const val FAJR_TEXT = "Subuh"
		const val ZUHR_TEXT = "Dzuhur"
		const val ASHAR_TEXT = "Ashar"
		const val MAGHRIB_TEXT = "Maghrib"
		const val ISHA_TEXT = "Isya'"

		@Type
		fun getType(name: String?): Int = when (name) {
			FAJR_TEXT -> FAJR
			ZUHR_TEXT -> ZUHR
			ASHAR_TEXT -> ASHAR
			MAGHRIB_TEXT -> MAGHRIB
			ISHA_TEXT -> ISHA
			else -> -1
		}

		@Type
		fun getName(@Type type: Int): String = when (type) {
			FAJR -> FAJR_TEXT
			ZUHR -> ZUHR_TEXT
			ASHAR -> ASHAR_TEXT
			MAGHRIB -> MAGHRIB_TEXT
			ISHA -> ISHA_TEXT
			else -> "Not supported"
		}
	}
}
