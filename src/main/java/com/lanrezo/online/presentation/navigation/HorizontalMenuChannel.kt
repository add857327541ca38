/*
 * Hosts a tab strip that mirrors a ViewPager's pages and implements NavigationContainer by moving
 * that pager to a channel's position. setViewPager must run first with a populated adapter: it
 * inflates the strip once, links it to the pager and keeps each tab view's tag in step with its
 * selected state. Channel names are turned into positions through the ChannelData given to
 * setDataProvider. The view positions itself below the app bar and status area when attached, and
 * keeps its plus button clear of the navigation bar as insets arrive.
 */
package com.lanrezo.online.presentation.navigation

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.WindowInsets
import android.widget.FrameLayout
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.LifecycleObserver
import androidx.viewpager.widget.ViewPager
import com.lanrezo.online.R
import com.lanrezo.online.databinding.ViewSlidingTabStripBinding
import com.lanrezo.online.domain.settings.ChannelData
import com.lanrezo.online.presentation.utils.tab
import com.google.android.material.tabs.TabLayout
import timber.log.Timber
import kotlin.math.max

class HorizontalMenuChannel @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    style: Int = 0
) : FrameLayout(context, attributeSet, style), NavigationContainer, LifecycleObserver {

    // region State

    companion object {
        private const val STATE_LAYOUT_MANAGER = "HorizontalMenuChannel.layout_manager"
        private const val STATE_CHANNEL = "HorizontalMenuChannel.channel"
        private const val STATE_SUPER = "HorizontalMenuChannel"
    }

    private var mCurrentChannel: String? = null
    private var channelData: ChannelData? = null
    private var mChannelNavigationListener: NavigationContainer.OnNavigationItemClickListener? = null
    private var binding: ViewSlidingTabStripBinding? = null
    private var viewPager: ViewPager? = null

    fun setViewPager(viewPager: ViewPager) {
        // Pagers whose adapter is missing or has no pages are ignored, so no binding is inflated
        // and later calls that use binding or viewPager do nothing.
        if ((viewPager.adapter?.count ?: 0) > 0) {
            this.viewPager = viewPager

            (binding ?: ViewSlidingTabStripBinding.inflate(
                LayoutInflater.from(context),
                this,
                true
            ).also { binding = it }).apply {
                tabStrip.setupWithViewPager(viewPager, true)

                for (i in 0..tabStrip.tabCount) {
                    // Each tab view's tag is built by the tab extension from its index and whether
                    // it is the currently selected tab; the listener below keeps it updated.
                    tabStrip.getTabAt(i)?.view?.tag = i.tab(i == tabStrip.selectedTabPosition)
                }

                tabStrip.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabReselected(tab: TabLayout.Tab?) = Unit
                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                        if (tab != null) {
                            tab.view?.tag = tab.position.tab()
                        }
                    }

                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        if (tab != null) {
                            tab.view?.tag = tab.position.tab(true)
                        }
                    }
                })
            }
        }
    }

    // endregion

    // region Layout Methods

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val top = rootWindowInsets.mandatorySystemGestureInsets.top
        // The larger of the stable top inset and the top gesture inset is used; for example,
        // stable 24 px, gesture 30 px and an app bar of 56 px give a top margin of 86 px.
        val topInset = max(rootWindowInsets.stableInsetTop, top)
        val dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.app_bar_height)
        Timber.d("WindowInsets attach: %s %s", top, topInset)
        (layoutParams as MarginLayoutParams).topMargin = topInset + dimensionPixelSize
    }

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        // keep the plus button clear of the navigation bar
        val windowInsets: WindowInsetsCompat = WindowInsetsCompat.toWindowInsetsCompat(insets)

        binding?.plusChannels?.let {
            with(it.layoutParams as MarginLayoutParams) {
                // Reassigning layoutParams below makes the new right margin take effect; before
                // setViewPager has inflated the binding this block is skipped.
                rightMargin = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).right
                it.layoutParams = this
            }
        }
        return super.onApplyWindowInsets(insets)
    }

    override fun configureNavigationContainer(
        activity: Activity,
        drawerIndicatorEnabled: Boolean,
        lockMode: Int
    ) {
    }

    // endregion

    // region Public Methods: Navigation
    override fun onSaveInstanceState(): Parcelable = Bundle().apply {
        putString(STATE_CHANNEL, mCurrentChannel)
        putParcelable(STATE_SUPER, super.onSaveInstanceState())
    }

    override fun onRestoreInstanceState(outState: Parcelable) {
        (outState as Bundle).let {
            mCurrentChannel = it.getString(STATE_CHANNEL)
            super.onRestoreInstanceState(it.getParcelable(STATE_SUPER))
        }
    }

    override fun initialize(context: Context) {

    }

    override fun setDataProvider(channels: ChannelData) {
        this.channelData = channels
    }

    override fun setNavigationListener(listener: NavigationContainer.OnNavigationItemClickListener?) {
        mChannelNavigationListener = listener
    }

    /**
     * Returns 0 when no ChannelData has been set, as well as whatever the data returns for an
     * unknown name.
     */
    override fun getPositionForChannelName(channelCodeShortName: String): Int =
        channelData?.getPositionForChannel(channelCodeShortName) ?: 0

    override fun selectChannel(channelCodeShortName: String): Int? {
        val position = channelData?.getPositionForChannel(channelCodeShortName)

        // A null or negative position returns 0 without moving the pager; for example, a lookup of
        // 3 moves the pager to page 3 and returns 3, while -1 returns 0.
        return if ((position ?: -1) >= 0) {
            viewPager?.let { it.currentItem = position!! }
            position!!
        } else {
            0
        }
    }

    override fun selectChannel(position: Int) {
        // Negative positions are ignored, and nothing happens before setViewPager has stored a
        // pager.
        if (position >= 0) {
            viewPager?.currentItem = position
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = false

    override fun onDestroy() {
        setNavigationListener(null)
    }

    override fun setCountry(country: String) {
    }

    override fun setIsLoggedIn(isLoggedIn: Boolean) {
    }

    override fun resumeChannel(shortName: String) {
    }

    override fun scrollToStart() {
        // Scrolls back to the first page with smooth scrolling.
        viewPager?.setCurrentItem(0, true)
    }

    override fun setBackgroundColor(color: Int) {
        // Colours the tab strip instead of this container; before the binding exists the call has
        // no effect.
        binding?.tabStrip?.setBackgroundColor(color)
    }
    // endregion
}
