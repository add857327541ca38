/*
 * Runs on each config update, picks the translation overrides for the stored language and posts
 * them to the given MediatorLiveData.
 */
package landaZo.core.presentation.flow.commentThread

import androidx.lifecycle.MediatorLiveData
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.model.TranslationTextOverrides
import landaZo.core.domain.model.config.Config

internal class CommentThreadFragmentViewModelTranslationTextOverridesLambda(
    private val provider: SharedPreferencesProvider,
    private val data: MediatorLiveData<Map<TranslationTextOverrides,
        String>>
) : Function1<Config?, Unit> {

    override fun invoke(config: Config?) {
        // A null config posts nothing, so the previous overrides stay.
        config?.let {
            // Spanish overrides are keyed by the full locale
            val lang = provider.spotLanguage
                .let { if (it == "es") "es-ES" else it }
            // For example, a stored language of "es" looks up "es-ES". A missing key or missing
            // conversation config posts null.
            data.postValue(it.conversationConfig?.translationTextOverrides?.get(lang))
        }
    }
}
