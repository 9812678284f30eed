package android.databinding;

/**
 * The component DataBindingUtil hands to bindings. It declares no getters, because every binding
 * adapter in this app is static.
 */
public interface DataBindingComponent {
}
