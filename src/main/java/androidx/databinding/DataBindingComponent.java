package androidx.databinding;

/**
 * The app's binding component (generated code, written by hand): the app declares no instance binding adapters,
 * so it has no getters; DataBindingUtil's default component is null.
 */
public interface DataBindingComponent {
}
