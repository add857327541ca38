/*
 * Hosts a comment thread screen. The companion's newInstance packs the comment id, post id, theme
 * params and conversation options into the launch Intent. onCreate injects dependencies, inflates
 * the layout and places a CommentThreadFragment built from those extras into the thread container.
 * The options are read back from the Intent on every creation and kept for
 * navigateToClarityScreen, which opens the clarity screen over the full-screen container.
 */
package landaZo.core.presentation.flow.commentThread

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import landaZo.common.options.ConversationOptions
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.core.R
import landaZo.core.LandaZoSdkManager
import landaZo.core.databinding.LandazoCoreActivityCommentThreadBinding
import landaZo.core.domain.appenum.ToolbarType
import landaZo.core.domain.model.Comment
import landaZo.core.presentation.base.BaseMvvmActivity
import landaZo.core.presentation.base.BaseMvvmFragment
import landaZo.core.utils.navigateToClarity

class CommentThreadActivity : BaseMvvmActivity<CommentThreadActivityViewModel>() {
    private var _binding: LandazoCoreActivityCommentThreadBinding? = null
    private var commentThreadFragment: BaseMvvmFragment<CommentThreadFragmentViewModel>? = null
    private lateinit var conversationOptions: ConversationOptions
    /**
     * Asks ViewModelProvider on each access, which hands back the one instance scoped to this
     * activity; it relies on viewModelFactory being injected first.
     */
    override val viewModel: CommentThreadActivityViewModel
        get() = ViewModelProvider(this, viewModelFactory)[CommentThreadActivityViewModel::class.java]
    override val toolbarType: ToolbarType = ToolbarType.DEPEND_ON_BRAND_COLOUR
    /**
     * Throws if read before onCreate assigns _binding.
     */
    private val binding: LandazoCoreActivityCommentThreadBinding
        get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        // Dagger is set up and this activity injected before super.onCreate, so injected members
        // are in place when the base class's onCreate runs.
        LandaZoSdkManager.instance.initDagger(this)
        LandaZoSdkManager.instance.coreComponent?.injectCommentThreadActivity(this)
        super.onCreate(savedInstanceState)
        _binding = LandazoCoreActivityCommentThreadBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The key must match the one newInstance writes the options under.
        conversationOptions =
            ConversationOptions.fromBundle(intent.getBundleExtra("conversation_options"))

        // Only on first creation; after recreation the fragment manager restores the fragment
        // itself. conversationOptions is assigned on every creation.
        if (supportFragmentManager.findFragmentById(R.id.thread_fragment_container) == null) {
            // run yields the fragment returned by apply, so the field ends up holding the same
            // fragment that is assigned inside apply.
            commentThreadFragment = supportFragmentManager.beginTransaction().run {
                // A missing extra becomes an empty string instead of failing here.
                val currentCommentId = intent.getStringExtra(
                    COMMENT_ID
                ) ?: ""
                val currentPostId = intent.getStringExtra(POST_ID) ?: ""

                CommentThreadFragment
                    .newInstance(
                        currentCommentId,
                        currentPostId,
                        getThemeParams(),
                        conversationOptions
                    )
                    .apply {
                        commentThreadFragment = this
                        replace(R.id.thread_fragment_container, this)
                        commit()
                    }
            }
        }
    }

    /**
     * Requires postId to be non-null when called; the clarity screen goes into the full-screen
     * container, not the thread container.
     */
    fun navigateToClarityScreen(comment: Comment) {
        navigateToClarity(
            postId!!,
            comment.id,
            comment.status,
            conversationOptions,
            supportFragmentManager,
            binding.threadFullScreenFragmentContainer.id
        )
    }

    companion object {
        private const val COMMENT_ID = "comment_id"
        private const val POST_ID = "post_id"

        fun newInstance(
            context: Context,
            commentId: String,
            postId: String,
            themeParams: LandaZoThemeParams,
            conversationOptions: ConversationOptions
        ): Intent {
            // Theme params are merged as top-level extras, while the options are nested as one
            // bundle under their own key.
            return Intent(context, CommentThreadActivity::class.java)
                .putExtra(COMMENT_ID, commentId)
                .putExtra(POST_ID, postId)
                .putExtras(themeParams.toBundle())
                .putExtra("conversation_options", conversationOptions.toBundle())
        }
    }
}
