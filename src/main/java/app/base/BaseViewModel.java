package app.base;

/**
 * Generic base for view models. View here is a type parameter, not android.view.View.
 */
public abstract class BaseViewModel<View> extends androidx.lifecycle.ViewModel {
}
