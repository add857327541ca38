/*
 * Renders the manage-subscription screen as a Compose scaffold, with a top bar whose back button
 * calls the supplied callback and a column of subscription headings below it. The profile view
 * model decides which headings appear through two independent checks. The edit-profile view model
 * supplies the descriptive text shown under the headings in every case. Colours come from theme
 * attributes, so the screen follows the active theme.
 */
package com.lanrezo.online.presentation.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.profile.editprofile.EditProfileViewModel
import com.lanrezo.online.presentation.utils.getAttrColor

/**
 * Takes both view models and the back callback from the caller rather than creating them, so the
 * screen shows whatever state those instances hold.
 */
@Composable
fun ProfileManageSubscription(
    profileViewModel: ProfileViewModel,
    editProfileViewModel: EditProfileViewModel,
    onBackPressed: () -> Unit
) {
    // The content lambda receives innerPadding, which is the space the top bar occupies; the
    // column below uses its top value so content starts under the bar.
    Scaffold(
        topBar = {
            TopBarWithBackButtonAndActions(
                title = stringResource(id = R.string.settings_manage_subscription),
                backAction = { onBackPressed() },
            )
        }
    )
    { innerPadding ->
        val paddingDimen = dimensionResource(id = R.dimen.compose_page_padding)
        // Horizontal padding comes from the shared page dimension, while the top uses only the
        // scaffold's top inset and no bottom padding is applied.
        Column(
            modifier= Modifier
                .fillMaxSize()
                .background(color= getAttrColor(R.attr.secondaryBackgroundProfile))
                .padding(
                    start = paddingDimen,
                    top = innerPadding.calculateTopPadding(),
                    end = paddingDimen
                ),
            horizontalAlignment =  Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // The two checks are independent, so a user can see both headings, one, or neither.
            // Each heading adds 20dp of top space, so with both shown the closing text sits 40dp
            // lower than with none.
            if (profileViewModel.isUserSubscribed()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 20.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The 2dp top padding shifts the icon down slightly within the row's vertical
                    // centering beside the 20sp heading.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_login_mail_title),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(top =2.dp)
                            .height(height = 26.dp),
                        tint = getAttrColor(R.attr.profileButtonText)
                    )
                    // The 8dp start padding keeps the heading text separate from the icon.
                    Text(
                        modifier = Modifier
                            .padding(start = 8.dp),
                        text = "Subscription",
                        color = getAttrColor(R.attr.primaryProfileForeground),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.W600,
                        fontFamily = interFontFamily
                    )
                }
            }
            if(profileViewModel.isMailEssentialActive()) {
                // Unlike the row above, this heading has no icon, so a Box holding a start-aligned
                // Text is enough.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 20.dp),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    Text(
                        text = "Mail Essential Subscription",
                        color = getAttrColor(R.attr.primaryProfileForeground),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.W600,
                        fontFamily = interFontFamily
                    )
                }
            }
            Surface(
                modifier = Modifier
                    .padding(top = 26.dp),
                color = Color.Transparent,
                contentColor = Color.White,
            ){

            }
            // This text is always shown, whatever the two checks return. Its wording comes
            // entirely from getSubscriptionText on the edit-profile view model, which is called
            // each time this composes.
            Text(
                modifier = Modifier
                    .padding(top =10.dp),
                text = editProfileViewModel.getSubscriptionText(),
                color = getAttrColor(R.attr.primaryProfileForeground),
                fontSize = 14.sp,
                fontWeight = FontWeight.W600,
                fontFamily = interFontFamily
            )
        }
    }
}
