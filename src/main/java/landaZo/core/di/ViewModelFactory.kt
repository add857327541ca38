package landaZo.core.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.Reusable
import javax.inject.Inject
import javax.inject.Provider

@Reusable
internal class ViewModelFactory @Inject constructor(
    private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST") // Creators explicitly map the class to provider of the ViewModel
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // If the exact class is not a key, the first key that is a subclass of modelClass is used.
        // When several subclasses match, map iteration order decides.
        val creator = creators[modelClass] ?:
        creators.entries.firstOrNull { entry ->
            // Look up via parent class if the class is not in the map
            modelClass.isAssignableFrom(entry.key)
        }?.value
        // Throws IllegalArgumentException when no registered class matches.
        require(creator != null)

        return try {
            creator.get() as T
        } catch (e: Exception) {
            // Any failure from the provider surfaces as a RuntimeException carrying the cause.
            throw RuntimeException(e)
        }
    }
}
