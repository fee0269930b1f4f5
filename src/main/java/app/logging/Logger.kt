/*
 * Forwards the app's log calls to the logger library's static methods; log and debug both go out
 * at debug level.
 */
package app.logging

/** The app's own log calls, handed to the logger library's adapters (EldazaTime installs the file one). */
object Logger {
    fun log(message: String) = com.orhanobut.logger.Logger.d(message)

    fun debug(message: String) = com.orhanobut.logger.Logger.d(message)

    fun info(message: String) = com.orhanobut.logger.Logger.i(message)

    fun error(t: Throwable?, message: String) = com.orhanobut.logger.Logger.e(t, message)
}
