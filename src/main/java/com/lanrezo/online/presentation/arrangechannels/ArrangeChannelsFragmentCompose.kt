/*
 * Hosts the arrange-channels screen as a Compose view inside a fragment and switches the host
 * activity's plus_channels button while it is attached. On attach the button gets a theme-derived
 * background and a tinted close icon, and an open event is tracked; on detach the plus icon and
 * its fixed background colour are restored, and a close event is tracked. The button is found by
 * id in the activity, so nothing changes if the activity has no such view.
 */
package com.lanrezo.online.presentation.arrangechannels

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.airbnb.lottie.SimpleColorFilter
import com.lanrezo.online.R
import com.lanrezo.online.presentation.home.ChannelNavigatorPresenter
import com.lanrezo.online.presentation.navigation.NavigationContainer
import com.lanrezo.online.presentation.utils.getColorFromAttrs
import kotlin.reflect.KFunction

class ArrangeChannelsFragmentCompose() : Fragment() {

    /**
     * Both references stay null when the fragment is built with the no-arg constructor, as the
     * framework does when it recreates fragments.
     */
    private var navigationContainer: NavigationContainer? = null
    private var channelNavigatorView: ChannelNavigatorPresenter.ViewContract? = null

    constructor(navigationContainer: NavigationContainer,
                channelNavigatorView: ChannelNavigatorPresenter.ViewContract) : this() {

        this.navigationContainer = navigationContainer
        this.channelNavigatorView = channelNavigatorView
    }

    /**
     * The whole UI comes from MyFavouritesNavigation; no XML layout is inflated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        return ComposeView(requireContext()).apply {

            setContent {
                MyFavouritesNavigation()
            }
        }
    }

    override fun onAttach(context: Context) {

        super.onAttach(context)

        // Runs after super.onAttach so that activity is set and the button lookup can succeed.
        setOpenButtonState()
        TrackEvent
                .create("trackBurgerOpen")
                .build()
                .fire(activity)
    }

    override fun onDetach() {

        // Undoes setOpenButtonState before super.onDetach is called, while activity is still
        // reachable.
        activity?.findViewById<ImageButton>(R.id.plus_channels)?.let {

            it.setBackgroundColor(it.resources.getColor(
                    R.color.arrangeChannelPlusBg,
                    it.context?.theme))

            it.setImageDrawable(
                    ResourcesCompat.getDrawable(
                            it.resources,
                            R.drawable.baseline_add_plus,
                            it.context?.theme))
        }

        TrackEvent
                .create("trackBurgerClose")
                .build()
                .fire(activity)

        super.onDetach()
    }

    /**
     * Colours come from theme attributes resolved to resource ids, so the close state follows the
     * current theme.
     */
    fun setOpenButtonState() {

        activity
                ?.findViewById<ImageButton>(R.id.plus_channels)
                ?.let { channelsButton ->

                    channelsButton.setBackgroundColor(
                            channelsButton.resources.getColor(
                                    channelsButton.context
                                            .getColorFromAttrs(R.attr.favChannelBackground)
                                            .resourceId,
                                    channelsButton.context.theme))

                    // The close icon is tinted with the profileButtonChevron theme colour before
                    // it is set on the button.
                    ResourcesCompat.getDrawable(
                            channelsButton.resources,
                            R.drawable.ic_baseline_close_24,
                            channelsButton.context.theme)?.apply {

                        setColorFilter(
                                SimpleColorFilter(
                                        channelsButton.resources.getColor(
                                                channelsButton.context
                                                        .getColorFromAttrs(R.attr.profileButtonChevron)
                                                        .resourceId,
                                                channelsButton.context.theme)))

                    }.also(channelsButton::setImageDrawable)
                }
    }

    companion object {

        /**
         * This is a bound reference to getSimpleName, not a string: callers must invoke it, so
         * ArrangeChannelsTAG() returns "ArrangeChannelsFragmentCompose".
         */
        val ArrangeChannelsTAG: KFunction<String> = ArrangeChannelsFragmentCompose::class.java::getSimpleName

    }
}
