/*
 * Receives each prayer-time list from the view model. It stores the list on the fragment, sets the
 * list's visibility and binds the five named item rows.
 */
package app.home

import android.view.View
import com.fenmerix.sholattime.domain.SolveLor
import kotlinx.coroutines.channels.consumeEach

/**
 * Receives lists from prayTimesState in viewModel in order to update the ui data
 */
class SolveLorListJob(
    private val fragment: HomeFragment
) {

    suspend fun invokeSuspend() {
        // consumeEach cancels the channel when this loop ends or throws.
        fragment.viewModel.prayTimesState.consumeEach { prayTimes ->
            fragment.prayTimes = prayTimes
            // An empty list hides the wrapper with INVISIBLE, which keeps its layout space.
            fragment.binding.solveLorListWrapper.visibility = if (prayTimes.isEmpty()) View.INVISIBLE else View.VISIBLE
            // Names outside the five are ignored, and a row with no match keeps its earlier
            // binding.
            prayTimes.forEach { solveLor: SolveLor ->
                when (solveLor.name) {
                    "Subuh" -> fragment.binding.fajrItemContainer.bind(solveLor)
                    "Dzuhur" -> fragment.binding.zuhrItemContainer.bind(solveLor)
                    "Ashar" -> fragment.binding.asharItemContainer.bind(solveLor)
                    "Maghrib" -> fragment.binding.maghribItemContainer.bind(solveLor)
                    "Isya'" -> fragment.binding.ishaItemContainer.bind(solveLor)
                }
            }
        }
    }

}
