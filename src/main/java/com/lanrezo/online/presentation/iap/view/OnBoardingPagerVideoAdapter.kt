package com.lanrezo.online.presentation.iap.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.lanrezo.online.R
import com.lanrezo.online.databinding.IapCVideoPageBinding
import com.lanrezo.online.presentation.home.views.ExoPlayerSimpleView

/**
 * Pages of the animated onboarding, one video page per check mark. Each page plays once; its end
 * calls onAnimationEnd, which moves the pager on.
 */
internal class OnBoardingPagerVideoAdapter(
    private val checkMarks: List<String>,
    private val onAnimationEnd: () -> Unit
) : PagerAdapter() {

    private var current: ExoPlayerSimpleView? = null

    /**
     * Playback of the page in front; it starts once the onboarding has started its animation.
     */
    var playing = false
        set(value) {
            field = value
            if (value) current?.play() else current?.pause()
        }

    override fun getCount(): Int = checkMarks.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val binding = IapCVideoPageBinding.inflate(LayoutInflater.from(container.context), container, false)
        binding.videoView.setPlayerBehavior(ExoPlayerSimpleView.PlayOnceBehavior { onAnimationEnd() })
        container.addView(binding.root)
        return binding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val view = obj as View
        view.findViewById<ExoPlayerSimpleView>(R.id.videoView).release()
        container.removeView(view)
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        val videoView = (obj as View).findViewById<ExoPlayerSimpleView>(R.id.videoView)
        if (videoView !== current) {
            current?.pause()
            current = videoView
            if (playing) repeatCurrentAnimation()
        }
    }

    fun repeatCurrentAnimation() {
        current?.seek(0)
        current?.play()
    }
}
