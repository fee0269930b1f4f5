package app.base;

/**
 * Generic base for item holders. View here is a type parameter, not android.view.View.
 */
public abstract class BaseItemHolder<View> extends androidx.lifecycle.ViewModel {
}
