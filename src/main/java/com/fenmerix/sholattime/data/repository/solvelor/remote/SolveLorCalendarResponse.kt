/*
 * Mirrors the calendar service's JSON so Moshi can read it: data holds one DataResponse per day,
 * each with its Gregorian and Hijri dates, meta with the location and method settings, and the
 * timings strings. Every property has a default, so a key missing from the answer leaves an empty
 * string, zero, empty array or empty nested object instead of failing. Only Meta.method,
 * Meta.offset and MetaMethod.params default to null. @JvmField exposes each property as a plain
 * public field.
 */
package com.fenmerix.sholattime.data.repository.solvelor.remote

import com.squareup.moshi.JsonClass

/**
 * The calendar service's answer: one DataResponse per day of the month asked for. Moshi reads each
 * class through the SolveLorCalendarResponse*JsonAdapter beside it.
 */
@JsonClass(generateAdapter = true)
class SolveLorCalendarResponse(
    @JvmField val code: Long = 0,
    @JvmField val data: Array<DataResponse> = arrayOf(),
    @JvmField val status: String = ""
) {
    /**
     * One day of the answer; a day lacking any of its three blocks still reads, with that block
     * empty.
     */
    @JsonClass(generateAdapter = true)
    class DataResponse(
        @JvmField val date: Date = Date(),
        @JvmField val meta: Meta = Meta(),
        @JvmField val timings: Timings = Timings()
    )

    /**
     * readable and timestamp stay strings exactly as sent.
     */
    @JsonClass(generateAdapter = true)
    class Date(
        @JvmField val gregorian: Gregorian = Gregorian(),
        @JvmField val hijri: Hijri = Hijri(),
        @JvmField val readable: String = "",
        @JvmField val timestamp: String = ""
    )

    /**
     * Shared by Gregorian and Hijri.
     */
    @JsonClass(generateAdapter = true)
    class Designation(@JvmField val abbreviated: String = "", @JvmField val expanded: String = "")

    /** [date] is DD-MM-YYYY. */
    @JsonClass(generateAdapter = true)
    class Gregorian(
        @JvmField val date: String = "",
        @JvmField val day: String = "",
        @JvmField val designation: Designation = Designation(),
        @JvmField val format: String = "",
        @JvmField val month: Month = Month(),
        @JvmField val weekday: Weekday = Weekday(),
        @JvmField val year: String = ""
    )

    /**
     * Same shape as Gregorian plus holidays, whose elements are read as Any because no element
     * type is declared.
     */
    @JsonClass(generateAdapter = true)
    class Hijri(
        @JvmField val date: String = "",
        @JvmField val day: String = "",
        @JvmField val designation: Designation = Designation(),
        @JvmField val format: String = "",
        @JvmField val holidays: Array<Any> = arrayOf(),
        @JvmField val month: Month = Month(),
        @JvmField val weekday: Weekday = Weekday(),
        @JvmField val year: String = ""
    )

    /**
     * Unlike the other nested values, method and offset are nullable with a null default, so
     * readers must check them.
     */
    @JsonClass(generateAdapter = true)
    class Meta(
        @JvmField val latitude: Double = 0.0,
        @JvmField val latitudeAdjustmentMethod: String = "",
        @JvmField val longitude: Double = 0.0,
        @JvmField val method: MetaMethod? = null,
        @JvmField val midnightMode: String = "",
        @JvmField val offset: MetaOffset? = null,
        @JvmField val school: String = "",
        @JvmField val timezone: String = ""
    )

    /**
     * params is nullable too, even when name is present.
     */
    @JsonClass(generateAdapter = true)
    class MetaMethod(@JvmField val name: String = "", @JvmField val params: MethodParams? = null)

    /**
     * One whole-number offset per time, 0 for any key the answer leaves out.
     */
    @JsonClass(generateAdapter = true)
    class MetaOffset(
        @JvmField val asr: Long = 0, @JvmField val dhuhr: Long = 0, @JvmField val fajr: Long = 0,
        @JvmField val imsak: Long = 0, @JvmField val isha: Long = 0, @JvmField val maghrib: Long = 0,
        @JvmField val midnight: Long = 0, @JvmField val sunrise: Long = 0, @JvmField val sunset: Long = 0
    )

    /**
     * Values are kept as strings, not parsed.
     */
    @JsonClass(generateAdapter = true)
    class MethodParams(@JvmField val fajr: String = "", @JvmField val isha: String = "", @JvmField val maghrib: String = "")

    /**
     * Shared by both calendars; number stays 0 when absent.
     */
    @JsonClass(generateAdapter = true)
    class Month(@JvmField val ar: String = "", @JvmField val en: String = "", @JvmField val number: Long = 0)

    /** Times are "HH:mm" followed by the zone, e.g. "04:35 (WIB)". */
    @JsonClass(generateAdapter = true)
    class Timings(
        @JvmField val asr: String = "", @JvmField val dhuhr: String = "", @JvmField val fajr: String = "",
        @JvmField val imsak: String = "", @JvmField val isha: String = "", @JvmField val maghrib: String = "",
        @JvmField val midnight: String = "", @JvmField val sunrise: String = "", @JvmField val sunset: String = ""
    )

    /**
     * Day names in the two languages, empty when absent.
     */
    @JsonClass(generateAdapter = true)
    class Weekday(@JvmField val ar: String = "", @JvmField val en: String = "")
}
