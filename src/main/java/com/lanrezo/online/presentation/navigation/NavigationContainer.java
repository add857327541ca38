package com.lanrezo.online.presentation.navigation;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

import com.lanrezo.online.constants.NavigationMethod;
import com.lanrezo.online.domain.settings.ChannelData;

/**
 * Contains the navigation and handles option selection
 */
public interface NavigationContainer {

    /**
     * Called to let the navigation know the activity has been destroyed
     */
    void onDestroy();

    /**
     * Configure the Navigation Bar
     * @param activity: reference to the hosting activity
     * @param isSplitView: whether the navigation is shown in a split view
     * @param height: the initial height of the navigation container
     */
    void configureNavigationContainer( Activity activity, boolean isSplitView, int height );

    /**
     * Initializes the navigation container with a context
     */
    void initialize( final Context context );

    /**
     * @return id used for menu item
     */
    int getPositionForChannelName(String channelName );

    /**
     * Called when a menu option has been selected by the user
     *
     * @return: true if consumed, false otherwise
     */
    boolean onOptionsItemSelected( final MenuItem item );

    /**
     * Sets country for the navigation
     */
    void setCountry(final String country);

    /**
     * Resumes the selected channel
     */
    void resumeChannel(String channelName);

    /**
     * Sets the interface which listens for navigation item click
     */
    void setNavigationListener(OnNavigationItemClickListener observer);

    /**
     * Sets the channel data that the navigation works from.
     */
    void setDataProvider(final ChannelData channelData);

    /**
     * Implemented by the host. onChannelClick fires on every click, while onChannelFocused fires
     * only when focus moves to a different item.
     */
    interface OnNavigationItemClickListener {

        /**
         * Called every time when a menu item is clicked.
         *
         * @param method      how the navigation has been called
         * @param channelName
         */
        void onChannelClick(@NavigationMethod.Source String method, String channelName);

        /**
         * Called only when the channel focus has been changed by menu item just became focused
         */
        void onChannelFocused(String tabName);
    }

    void scrollToStart();

    void setIsLoggedIn(boolean isLoggedIn);

    /**
     * Selects a channel by its menu item id. The overload below selects one by name.
     */
    void selectChannel(final int menuItemId);

    /**
     * Returns a boxed Integer, so the result can be null and must be checked before unboxing.
     */
    Integer selectChannel(final String channelName);



}
