/*
 * Applies the sound flag to one SolveLor on the view model's IO dispatcher and reports the outcome
 * on the view model's shared flows.
 */
package app.home

import com.fenmerix.sholattime.domain.SolveLor
import kotlinx.coroutines.withContext

class SetSoundCoroutine(
    private val viewModel: HomeViewModel,
    private val solveLor: SolveLor,
    private val enabled: Boolean,
) {
    suspend operator fun invoke() {
        try {
            withContext(viewModel.ioDispatcher) {
                viewModel.solveLorDataSource.setSound(solveLor, enabled)
            }
            viewModel.visibilityFlow.emit(7)
        } catch (e: Exception) {
            // On failure, the exception is printed and sent to the error flow before code 8;
            // success emits 7 instead.
            e.printStackTrace()
            viewModel.errorFlow.emit(e)
            viewModel.visibilityFlow.emit(8)
        }
    }
}
