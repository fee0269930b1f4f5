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
    public final ItemSolveLorView asharItemContainer;
    public final TextView dateTxt;
    public final ItemSolveLorView zuhrItemContainer;
    public final FrameLayout footerInfoLayoutWrapper;
    public final ItemSolveLorView fajrItemContainer;
    public final TextView hourMinTxt;
    public final LinearLayout solveLorListWrapper;
    public final ItemSolveLorView ishaItemContainer;
    public final TextView solveLorNameTxt;
    public final ItemSolveLorView maghribItemContainer;
    public final SwipeRefreshLayout root;
    public final ImageView soundImg;
    public final LinearLayout topContentWrapper;
    public final ImageView vibrateImg;

    /**
     * Arguments follow the layout's positional order, not field order, and the root view is kept
     * as root. Swapping two arguments of the same type, such as the ItemSolveLorView ones,
     * still compiles but binds the wrong view.
     */
    public MainBinding(SwipeRefreshLayout rootView, TextView appNameTxt, ItemSolveLorView asharItemContainer, ImageView bellImg, TextView dateTxt, ItemSolveLorView fajrItemContainer, LinearLayout footerInfoLayout, FrameLayout footerInfoLayoutWrapper, TextView hourMinTxt, ItemSolveLorView ishaItemContainer, ItemSolveLorView maghribItemContainer, LinearLayout solveLorListWrapper, TextView solveLorNameTxt, ImageView soundImg, LinearLayout tabWrapper, LinearLayout topContentWrapper, ImageView vibrateImg, ItemSolveLorView zuhrItemContainer) {
        this.root = rootView;
        this.asharItemContainer = asharItemContainer;
        this.dateTxt = dateTxt;
        this.zuhrItemContainer = zuhrItemContainer;
        this.footerInfoLayoutWrapper = footerInfoLayoutWrapper;
        this.hourMinTxt = hourMinTxt;
        this.fajrItemContainer = fajrItemContainer;
        this.ishaItemContainer = ishaItemContainer;
        this.solveLorListWrapper = solveLorListWrapper;
        this.solveLorNameTxt = solveLorNameTxt;
        this.soundImg = soundImg;
        this.topContentWrapper = topContentWrapper;
        this.vibrateImg = vibrateImg;
        this.maghribItemContainer = maghribItemContainer;
    }
}
