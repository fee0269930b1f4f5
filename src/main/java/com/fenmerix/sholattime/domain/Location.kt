/*
 * Holds a place's country, coordinates, height and timezone name.
 */
package com.fenmerix.sholattime.domain

data class Location(
		var country: String = "",
		var latitude: Double = 0.0,
		var longitude: Double = 0.0,
		var height: Double = 0.0,
		var timezone: String = ""
) {

	/**
	 * Country stays at its empty default.
	 */
	constructor(latitude: Double, longitude: Double, height: Double, timezone: String) : this() {
		this.latitude = latitude
		this.longitude = longitude
		this.height = height
		this.timezone = timezone
	}
}
