package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one prayer-time row: title and time text plus two image views.
 */
public final class SolveLorItemBinding {
    public final TextView nameTxt;
    public final ImageView soundSwitch;
    public final TextView timeTxt;
    public final ImageView vibrateSwitch;

    public SolveLorItemBinding(LinearLayout rootView, TextView titleText, ImageView iconView, TextView timeText, ImageView badgeIcon) {
        this.nameTxt = titleText;
        this.soundSwitch = iconView;
        this.timeTxt = timeText;
        this.vibrateSwitch = badgeIcon;
    }
}
