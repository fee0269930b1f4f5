/*
 * Loads prayer times for one location on the view model's IO dispatcher. It emits visibility code
 * 1 before the load and reports any exception through the view model's error flow.
 */
package app.home

import com.fenmerix.sholattime.domain.Location
import kotlinx.coroutines.withContext

class FetchPrayTimesCoroutine(
    private val viewModel: HomeViewModel,
    private val location: Location,
) {
    suspend operator fun invoke() {
        try {
            viewModel.visibilityFlow.emit(1)
            withContext(viewModel.ioDispatcher) {
                viewModel.solveLorDataSource.fetchPrayTimes(location)
            }
            // Code 2 is emitted on both the success and failure paths. It is followed by 3 on
            // success or 4 on failure.
            viewModel.visibilityFlow.emit(2)
            viewModel.visibilityFlow.emit(3)
        } catch (e: Exception) {
            e.printStackTrace()
            viewModel.errorFlow.emit(e)
            viewModel.visibilityFlow.emit(2)
            viewModel.visibilityFlow.emit(4)
        }
    }
}
