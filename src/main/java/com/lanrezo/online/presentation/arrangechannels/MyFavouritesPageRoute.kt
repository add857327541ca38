/*
 * Acts as the navigation destination for the favourites page. It hands the view model to the page
 * and turns the page's two callbacks into actions. A channel count becomes navigation to the
 * "TopicsSearch/{count}" route. A channel request becomes a click on the activity's plus_channels
 * button, if that view exists.
 */
package com.lanrezo.online.presentation.arrangechannels

import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanrezo.online.R

internal class MyFavouritesPageRoute(
    private val arrangeChannelsViewModel: ArrangeChannelsViewModel,
    private val navController: NavHostController,
    private val activity: AppCompatActivity
) {

    @ExperimentalMaterial3Api
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {

        // With a count of 7, the first callback navigates to "TopicsSearch/7".
        MyFavouritesPage(
            arrangeChannelsViewModel = arrangeChannelsViewModel,
            navigationCallback = { favChannelsCount ->
                navController.navigate("TopicsSearch/$favChannelsCount")
            },
            navigationToChannelCallback = {
                // delegate to the click handling of the plus_channels button, if present
                activity.findViewById<ImageButton>(R.id.plus_channels)?.performClick()
            }
        )
    }
}
