package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one prayer-time row: title and time text plus two image views.
 */
public final class SolveLorItemBinding {
    public final TextView titleText;
    public final ImageView iconView;
    public final TextView timeText;
    public final ImageView badgeIcon;

    public SolveLorItemBinding(LinearLayout rootView, TextView titleText, ImageView iconView, TextView timeText, ImageView badgeIcon) {
        this.titleText = titleText;
        this.iconView = iconView;
        this.timeText = timeText;
        this.badgeIcon = badgeIcon;
    }
}
