package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenmerix.sholattime.data.utils.ui.ItemSolveLorView;

/**
 * References to the main screen's views, with one ItemSolveLorView per daily prayer from fajr to
 * isha.
 */
public final class MainBinding {
    public final ItemSolveLorView asrView;
    public final TextView dateText;
    public final ItemSolveLorView dhuhrView;
    public final FrameLayout container;
    public final ItemSolveLorView fajrView;
    public final TextView hijriText;
    public final LinearLayout infoLayout;
    public final ItemSolveLorView ishaView;
    public final TextView locationText;
    public final ItemSolveLorView maghribView;
    public final SwipeRefreshLayout swipeRefresh;
    public final ImageView refreshIcon;
    public final LinearLayout footerLayout;
    public final ImageView settingsIcon;

    /**
     * Arguments follow the layout's positional order, not field order, and the root view is kept
     * as swipeRefresh. Swapping two arguments of the same type, such as the ItemSolveLorView ones,
     * still compiles but binds the wrong view.
     */
    public MainBinding(SwipeRefreshLayout rootView, TextView labelText, ItemSolveLorView asrView, ImageView iconImage, TextView dateText, ItemSolveLorView dhuhrView, LinearLayout contentLayout, FrameLayout container, TextView hijriText, ItemSolveLorView fajrView, ItemSolveLorView ishaView, LinearLayout infoLayout, TextView locationText, ImageView refreshIcon, LinearLayout innerLayout, LinearLayout footerLayout, ImageView settingsIcon, ItemSolveLorView maghribView) {
        this.swipeRefresh = rootView;
        this.asrView = asrView;
        this.dateText = dateText;
        this.dhuhrView = dhuhrView;
        this.container = container;
        this.hijriText = hijriText;
        this.fajrView = fajrView;
        this.ishaView = ishaView;
        this.infoLayout = infoLayout;
        this.locationText = locationText;
        this.refreshIcon = refreshIcon;
        this.footerLayout = footerLayout;
        this.settingsIcon = settingsIcon;
        this.maghribView = maghribView;
    }
}
