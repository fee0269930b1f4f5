/*
 * Holds three rendezvous channels that carry errors, loading-state codes and prayer-time lists to
 * the fragment's receiving jobs. On creation it starts collecting today's pray times from the data
 * source. Failures go to errorFlow and settled lists go to prayTimesState. The fetch and toggle
 * methods each launch a coroutine object in viewModelScope and pass it this view model.
 */
package app.home

import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import com.fenmerix.sholattime.domain.Location
import com.fenmerix.sholattime.domain.SolveLor
import com.fenmerix.sholattime.domain.SolveLorDataSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/** A value the coroutines hand to the jobs; send waits for the receiving job. */
suspend fun <E> Channel<E>.emit(value: E) = send(value)

class HomeViewModel constructor(
    val solveLorDataSource: SolveLorDataSource,
    val ioDispatcher: CoroutineDispatcher
) : BaseViewModel<HomeFragment>() {

    val errorFlow = Channel<Throwable>()
    // Carries loading-state codes: VisibilityToggleJob reads 1 as show and 2 as hide, and ignores
    // any other value.
    val visibilityFlow = Channel<Int>()
    val prayTimesState = Channel<List<SolveLor>>()

    init {
        viewModelScope.launch {
            // Errors are caught before debounce, sent to errorFlow, and end the flow. Only lists
            // unchanged for 1500 ms are forwarded.
            solveLorDataSource.getTodayPrayTimes()
                .catch { errorFlow.send(it) }
                .debounce(1500)
                .flowOn(Dispatchers.IO)
                .collectLatest {
                    // collectLatest cancels this send if a newer list arrives before a job takes
                    // it, so only the newest list is delivered.
                    prayTimesState.send(it)
                }
        }
    }

    // Each call starts its own coroutine, so repeated calls can run at the same time.
    fun fetchPrayTimes(location: Location) {
        viewModelScope.launch { FetchPrayTimesCoroutine(this@HomeViewModel, location)() }
    }

    fun updateSound(solveLor: SolveLor, enabled: Boolean) {
        viewModelScope.launch { SetSoundCoroutine(this@HomeViewModel, solveLor, enabled)() }
    }

    fun updateVibrate(solveLor: SolveLor, enabled: Boolean) {
        viewModelScope.launch { SetVibrateCoroutine(this@HomeViewModel, solveLor, enabled)() }
    }
}
