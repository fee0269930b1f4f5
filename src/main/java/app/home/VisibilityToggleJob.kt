package app.home

/**
 * Receives values from visibilityFlow in ViewModel and toggles refreshing visibility
 *  1: Show refreshing becomes true
 *  2: Show refreshing becomes false
 */
class VisibilityToggleJob(
    private val fragment: HomeFragment
) {
    suspend fun invokeSuspend() {
        // Iterating the channel suspends until a value arrives and ends only when it closes.
        for (it in fragment.viewModel.visibilityFlow) {
            // Values other than 1 and 2 are ignored.
            when (it) {
                1 -> fragment.showLoading(true)
                2 -> fragment.showLoading(false)
            }
        }
    }
}
