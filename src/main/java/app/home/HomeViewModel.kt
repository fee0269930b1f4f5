package app.home

import androidx.lifecycle.viewModelScope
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

class HomeViewModel constructor(
    val solveLorDataSource: SolveLorDataSource,
    private val ioDispatcher: CoroutineDispatcher
) : BaseViewModel() {

    /**
     * Channel() is rendezvous by default, so each send suspends until a job receives it.
     */
    val errorFlow = Channel<Throwable>()
    val visibilityFlow = Channel<Int>()
    val prayTimesState = Channel<List<SolveLor>>()

    init {
        viewModelScope.launch {
            // Errors are caught before debounce, printed, and end the flow without reaching
            // errorFlow. Only lists unchanged for 1500 ms are forwarded.
            solveLorDataSource.getTodayPrayTimes()
                .catch { it.printStackTrace() }
                .debounce(1500)
                .flowOn(Dispatchers.IO)
                .collectLatest {
                    // A newer list cancels a send that is still waiting for a receiver.
                    prayTimesState.send(it)
                }
        }
    }

}
