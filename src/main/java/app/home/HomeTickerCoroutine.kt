package app.home

import app.eldaza.reminder.TimeFormatter
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.withContext

class HomeTickerCoroutine(private val fragment: HomeFragment) {


    suspend operator fun invoke() {

        // This fires every second, with the first tick after one second. consumeEach cancels the
        // ticker when the calling coroutine is cancelled.
        ticker(1000, 1000).consumeEach { event ->

            // The status resets on every tick. It stays "Idle" while prayTimes or calendar is
            // null.
            var status = "Idle"

            fragment.prayTimes?.let { prayTimes ->

                fragment.calendar?.also {

                    it.timeInMillis = System.currentTimeMillis()

                    // This expects prayTimes in ascending time order, with each entry's window
                    // ending at the next entry.
                    for (i in prayTimes.indices) {

                        // This is reached only when no earlier window matched.
                        if (i == (prayTimes.size - 1)) {

                            // the last prayer time stays shown for two hours; before the first
                            // one the status is idle until ten minutes ahead of it
                            status =
                                if (it.timeInMillis < prayTimes[0].time) {

                                    if (it.timeInMillis < prayTimes[0].time - TimeUnit.MINUTES.toMillis(10)) "Idle"
                                    else "${prayTimes[0].name} sebentar lagi"
                                } else if (it.timeInMillis > (prayTimes[i].time + TimeUnit.HOURS.toMillis(2))) {

                                    "Idle"
                                } else prayTimes[i].name
                            break
                        }

                        // A window starts at its prayer time and ends just before the next one.
                        if (it.timeInMillis >= prayTimes[i].time && it.timeInMillis < prayTimes[i + 1].time) {

                            // Example: with the next prayer at 12:00, from 11:50 the status reads
                            // "<next> sebentar lagi".
                            if (it.timeInMillis < prayTimes[i + 1].time - TimeUnit.MINUTES.toMillis(
                                    10
                                )
                            ) {

                                // past the window of the current prayer the status stays idle
                                if (prayTimes[i].name == "Subuh" && it.timeInMillis > prayTimes[i].time + TimeUnit.MINUTES.toMillis(
                                        90
                                    )
                                ) break

                                if (prayTimes[i].name == "Dzuhur" && it.timeInMillis > prayTimes[i].time + TimeUnit.MINUTES.toMillis(
                                        90
                                    )
                                ) break

                                if (prayTimes[i].name == "Ashar" && it.timeInMillis > prayTimes[i].time + TimeUnit.MINUTES.toMillis(
                                        90
                                    )
                                ) break

                                // Maghrib's window is 40 minutes; Subuh, Dzuhur and Ashar get 90.
                                if (prayTimes[i].name == "Maghrib" && it.timeInMillis > prayTimes[i].time + TimeUnit.MINUTES.toMillis(
                                        40
                                    )
                                ) break

                                status = prayTimes[i].name
                            } else {
                                status = "${prayTimes[i + 1].name} sebentar lagi"
                            }
                            break
                        }
                    }
                }
            }

            // View updates run on the main thread. The clock text refreshes every tick, even when
            // the status is Idle.
            withContext(Dispatchers.Main) {

                fragment.binding.solveLorNameTxt.text = status
                fragment.binding.hourMinTxt.text = TimeFormatter.format(System.currentTimeMillis())
            }
        }
    }
}
