// Stand-in for the landaZo SDK: the label a comment carries (its text in the configured colour).
package landaZo.core.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import landaZo.core.databinding.LandazoCoreCommentLabelBinding
import landaZo.core.domain.model.CommentLabelConfig

class CommentLabel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val binding = LandazoCoreCommentLabelBinding.inflate(LayoutInflater.from(context), this, true)

    fun setLabel(config: CommentLabelConfig?) {
        if (config == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        binding.landazoCoreTvLabel.text = config.text
        config.color?.let { color -> runCatching { Color.parseColor(color) }.getOrNull()?.let { binding.landazoCoreTvLabel.setTextColor(it) } }
        binding.landazoCoreIvLabel.visibility = View.GONE
    }
}
