package androidx.databinding;

/**
 * The app's binding component. The layouts use no binding adapters, so it offers none.
 */
public interface DataBindingComponent {
}
