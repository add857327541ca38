/*
 * A card that shows a game's image, title and subtitle, and sends clicks on the card or its play
 * button to a GameClickListener along with the bound GameData. The binding exists only after XML
 * inflation finishes. The last shown image is remembered so it can be reloaded when the view is
 * reattached after being cleared on detach.
 */
package com.lanrezo.online.presentation.games

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.cardview.widget.CardView
import com.lanrezo.online.databinding.ViewGameChannelBinding
import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.domain.utils.ImageLoaderCompat

class GameChannelItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : CardView(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * Set only in onFinishInflate. Calling any setter, or detaching, before that point throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ViewGameChannelBinding

    private var gameData: GameData? = null
    private var image: ImageVO? = null
    private var clickListener: GameClickListener? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = ViewGameChannelBinding.bind(this)
        setButtonActions()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Frees the image while the view is off screen. onAttachedToWindow reloads it from the
        // remembered image field.
        ImageLoaderCompat.clearSafely(context, binding.primary)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        image?.let {
            setPrimaryImage(it)
        }
    }

    fun setPrimaryImage(vo: ImageVO) {
        // An empty url returns before anything is stored, so the previously remembered image is
        // still the one reloaded on the next attach.
        if (TextUtils.isEmpty(vo.url)) {
            return
        }
        this.image = vo
        binding.primary.setAspectRatio(vo.aspectRatio)
        binding.primary.loadImage(vo.url)
    }

    fun setTitle(title: String?) {
        binding.title.text = title
    }

    override fun onClick(v: View) {
        val data = gameData
        val listener = clickListener
        // Clicks do nothing until both the game data and a listener have been set.
        if (data != null && listener != null) {
            listener.onGameOpen(data)
        }
    }

    fun setGameChannelData(gameData: GameData) {
        this.gameData = gameData
        setPrimaryImage(gameData.image)
        binding.title.text = gameData.title
        binding.subtitle.text = gameData.subtitle
    }

    fun setClickListener(clickListener: GameClickListener?) {
        this.clickListener = clickListener
    }

    private fun setButtonActions() {
        // open the game on cardview click
        setOnClickListener(this)

        // disable click event in image view
        binding.primary.setOnClickListener(null)
        // With the image not clickable, touches on it fall through to the card's own click
        // handler.
        binding.primary.isClickable = false

        // open the relevant game when user clicks on the play button
        binding.buttonPlay.setOnClickListener {
            // The play button opens the same game as a card click.
            gameData?.let {
                clickListener?.onGameOpen(it)
            }
        }
    }
}
