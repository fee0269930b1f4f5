/*
 * Holds a list item's root RelativeLayout and its icon; the FrameLayout passed to the constructor
 * is not stored.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class ItemBinding {
    public final ImageView icon;
    public final RelativeLayout root;

    public ItemBinding(RelativeLayout relativeLayout, ImageView imageView, FrameLayout frameLayout) {
        this.root = relativeLayout;
        this.icon = imageView;
    }
}
