package com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.lanrezo.online.R
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * A label that is only a pulsating dot, padded like the tags it stands beside.
 */
object ChannelListDot : LabelComposable {
    @Composable
    override fun Present() {
        Box(modifier = Modifier.padding(horizontal = dimensionResource(id = R.dimen.tag_icon_padding))) {
            PulsatingDot(color = LocalFigmaColors.current.iconSemanticErrorBase)
        }
    }
}
