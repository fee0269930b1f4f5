/*
 * Applies the vibrate flag to one SolveLor on the view model's IO dispatcher and reports the
 * outcome on the view model's shared flows.
 */
package app.home

import com.fenmerix.sholattime.domain.SolveLor
import kotlinx.coroutines.withContext

class SetVibrateCoroutine(
    private val viewModel: HomeViewModel,
    private val solveLor: SolveLor,
    private val enabled: Boolean,
) {
    suspend operator fun invoke() {
        try {
            withContext(viewModel.ioDispatcher) {
                viewModel.solveLorDataSource.setVibrate(solveLor, enabled)
            }
            viewModel.visibilityFlow.emit(5)
        } catch (e: Exception) {
            // On failure, the exception is printed and sent to the error flow before code 6;
            // success emits 5 instead.
            e.printStackTrace()
            viewModel.errorFlow.emit(e)
            viewModel.visibilityFlow.emit(6)
        }
    }
}
