/*
 * A LinearLayout that inflates a binding into itself and, whenever its aggregated visibility
 * changes, sets the root's Compose content to either a loading page or an empty Box.
 */
package com.lanrezo.online.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Modifier
import com.lanrezo.online.databinding.LayoutTapToSyncBinding

class LoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {


    private val binding: LayoutTapToSyncBinding =
        LayoutTapToSyncBinding.inflate(LayoutInflater.from(context), this, true)

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        // While the view is hidden the loading page is replaced, and it is composed again on each
        // show.
        if (isVisible) {
            binding.root.setContent {
                LoadingPageCompose(null)
            }
        } else {
            binding.root.setContent {
                Box(modifier = Modifier)
            }
        }
    }

}
