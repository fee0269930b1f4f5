package app.home

import android.widget.Toast
import app.logging.Logger
import java.net.SocketException
import java.net.UnknownHostException

/**
 * Receives errors from errorFlow in ViewModel
 *  Network errors are logged as missing internet connection
 *  Any other error message is shown as a toast
 */
class ErrorToastJob(
    private val fragment: HomeFragment
) {
    suspend fun invokeSuspend() {
        for (throwable in fragment.viewModel.errorFlow) {
            // Network failures are only logged, so being offline never shows a toast.
            if (throwable is UnknownHostException || throwable is SocketException) {
                Logger.log("No Internet Connection")
            } else {
                val message = throwable.message
                // Activity is null once the fragment is detached, and then the error is dropped
                // without a toast.
                fragment.activity?.let { act ->
                    Toast.makeText(act, message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
