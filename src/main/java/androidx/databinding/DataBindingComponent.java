package androidx.databinding;

/**
 * The app-level binding component the data-binding compiler would generate. No layout uses a
 * binding adapter that needs an instance, so it declares nothing.
 */
public interface DataBindingComponent {
}
