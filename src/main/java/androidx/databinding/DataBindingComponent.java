package androidx.databinding;

/**
 * The app's binding component. Every binding adapter of the app is static
 * (com.lanrezo.online.presentation.utils.BindingAdapters), so it asks for no adapter instances.
 */
public interface DataBindingComponent {
}
