/*
 * Feeds each Intent from the fragment's event channel to SolveLorNameUpdater and cancels an
 * unfinished update when a newer Intent arrives.
 */
package app.home

import android.content.Intent
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.receiveAsFlow

class SolveLorNameCollector(
    private val fragment: HomeFragment
) {
    suspend fun invokeSuspend() {
        val intents = IntentFilterFlow(fragment.eventChannel.receiveAsFlow())
        intents.collectLatest {
            SolveLorNameUpdater(fragment).invokeSuspend(it as Intent)
        }
    }

}
