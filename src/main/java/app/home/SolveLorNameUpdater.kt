package app.home

import android.content.Intent
import com.fenmerix.sholattime.domain.SolveLor

class SolveLorNameUpdater(
    private val fragment: HomeFragment
) {

    /** Shows the name of the pray time carried by the intent and toggles blinking accordingly */
    suspend fun invokeSuspend(value: Intent) {
        val parcelableExtra = value.getParcelableExtra<SolveLor>("SOLVELOR_OBJ")
        // With no pray time in the extra, blinking stops but the last shown name stays.
        if (parcelableExtra == null) {
            if (fragment.isAnimating) {
                fragment.setBlinking(false)
            }
        } else {
            fragment.binding.solveLorNameTxt.text = parcelableExtra.name
            // The animating check keeps setBlinking from being called again while already
            // blinking.
            if (!fragment.isAnimating) {
                fragment.setBlinking(true)
            }
        }
    }

}
