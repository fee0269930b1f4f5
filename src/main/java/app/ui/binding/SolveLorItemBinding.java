/*
 * Holds the views of one prayer row: the name and time texts and the sound and vibrate switch
 * images.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class SolveLorItemBinding {
    public final TextView nameTxt;
    public final ImageView soundSwitch;
    public final TextView timeTxt;
    public final ImageView vibrateSwitch;

    /**
     * The root LinearLayout is not kept. Swapping the two TextView or the two ImageView arguments
     * still compiles but binds the wrong view.
     */
    public SolveLorItemBinding(LinearLayout rootView, TextView nameTxt, ImageView soundSwitch, TextView timeTxt, ImageView vibrateSwitch) {
        this.nameTxt = nameTxt;
        this.soundSwitch = soundSwitch;
        this.timeTxt = timeTxt;
        this.vibrateSwitch = vibrateSwitch;
    }
}
