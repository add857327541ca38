package com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems

import android.content.res.Configuration
import androidx.compose.ui.tooling.preview.Preview

/**
 * Previews a label in the light and in the dark UI mode.
 */
@Preview(name = "Light", uiMode = Configuration.UI_MODE_NIGHT_NO, showBackground = true)
@Preview(name = "Dark", uiMode = Configuration.UI_MODE_NIGHT_YES, showBackground = true)
annotation class PreviewAnnotations2
