// Stand-in for the landaZo SDK: the error strip of the floating comment creation screen, with a retry button.
package landaZo.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import landaZo.core.databinding.LandazoCoreItemCommentCreationErrorViewBinding

class CommentCreationErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val binding = LandazoCoreItemCommentCreationErrorViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun showView(message: String) {
        binding.errorMessageTv.text = message
        visibility = View.VISIBLE
    }

    fun hideView() {
        visibility = View.GONE
    }

    fun setOnRetryListener(onRetry: () -> Unit) {
        binding.retryBtn.setOnClickListener { onRetry() }
    }
}
