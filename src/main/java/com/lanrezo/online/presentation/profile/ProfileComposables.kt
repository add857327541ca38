/*
 * Jetpack Compose building blocks for the profile screens: top bars, the header with avatar and
 * call-to-action button, the subscription-linking card, tappable rows, the payment-failure banner,
 * and the comments section's period selector and vote cards. The composables hold no mutable state
 * of their own. They take data and callbacks and report taps upward through lambdas such as
 * onClick, callback and backPressed. LinkSubscription is the exception: it calls ProfileViewModel
 * directly. Larger pieces nest smaller ones: ProfileInfo uses ProfileButton, ArrowFactorPeriods
 * uses ArrowFactorPeriod and ArrowFactorVotes, SubscribedRow uses ActiveTick, and
 * TopBarWithBackButton delegates to TopBarWithBackButtonAndActions. Two non-UI helpers sit at the
 * end: loadCountries parses a raw resource, and getCommentCountFormatted abbreviates counts.
 */
package com.lanrezo.online.presentation.profile

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanrezo.online.core.R as core_R
import com.lanrezo.online.shared.R as SharedR
import com.lanrezo.online.presentation.profile.navigation.ProfileNavKeys
import com.lanrezo.online.ui.theme.LocalFigmaColors
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.ui.theme.localAppImages
import com.lanrezo.online.ui.theme.localFigmaColors
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.utils.getAttrColor
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.ButtonDefaults
import androidx.compose.ui.graphics.Brush
import androidx.compose.material.icons.filled.Check
import androidx.constraintlayout.compose.ConstraintLayout
import com.lanrezo.online.domain.comments.interactors.Period
import com.lanrezo.online.presentation.utils.getAttributeResourceId
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.ui.res.colorResource
import com.lanrezo.online.presentation.account.model.CountryVO
import com.lanrezo.online.presentation.interfaces.ResourceProvider
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Scanner
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.abs

/*
 * Top bar of the profile screen: a back button, a settings button and a divider below.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ProfileTopBar(
    onClick: (ProfileNavKeys) -> Unit,
    backPressed: () -> Unit
) {

    // The Column stacks the app bar and a divider, so the divider is drawn as a separate
    // full-width line under the bar rather than as part of it.
    Column {
        // The Settings button does not navigate itself: it hands ProfileNavKeys.SettingsPage to
        // onClick, and the caller decides what that key means.
        TopAppBar(
            title = { Text(stringResource(core_R.string.your_profile)) },
            navigationIcon = {
                IconButton(onClick = { backPressed() }) {
                    // The back icon only forwards the tap to backPressed; no navigation happens
                    // here.
                    Icon(Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = "Localized description")
                }
            },

            actions = {
                Button(
                    onClick = { onClick(ProfileNavKeys.SettingsPage) },
                    modifier = Modifier
                        .padding(end = 6.dp),
                    colors = ButtonColors(
                        Color.Transparent,
                        Color.Unspecified,
                        Color.Unspecified,
                        Color.Unspecified,
                    ),
                    border = BorderStroke(1.dp, LocalFigmaColors.current.borderNeutralGreyLight ),
                ) {

                    // The button's ButtonColors set a transparent container and Color.Unspecified
                    // for the other three slots (content, disabled container, disabled content).
                    // With the 1dp border, this makes the button look outlined.
                    Text(
                        text = stringResource(SharedR.string.settings),
                    )

                }
            },
            colors = TopAppBarColors(
                LocalFigmaColors.current.backgroundNeutralLightest,
                Color.Unspecified,
                Color.Unspecified,
                Color.Unspecified,
                Color.Unspecified
            )
        )
        // The divider colour comes from the same LocalFigmaColors palette as the bar background,
        // so a theme change updates both together.
        HorizontalDivider(color = LocalFigmaColors.current.borderNeutralLight)
    }
}

// Profile header: picture, greeting, display name, location, join date and the call-to-action button.
@Composable
fun ProfileInfo(isLoggedIn: Boolean, data: ProfileOnScreenData, startPadding: Dp, onClick: () -> Unit) {
    // The top padding of 38dp is fixed rather than a dimension resource, unlike the font size of
    // the display name below.
    Row(
        modifier = Modifier.padding(top = 38.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The avatar is always the theme's profileIcon image. ProfileOnScreenData is not consulted
        // for it, and the empty contentDescription gives it no spoken label.
        Image(
            painter = painterResource(localAppImages.current.profileIcon),
            contentDescription = "",
            modifier = Modifier.clip(CircleShape)
        )

        // startPadding comes from the caller and sets the gap between the avatar and the text
        // column.
        Column(modifier = Modifier.padding(start = startPadding), verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {

            // The greeting is shown with a trailing comma appended, so the data should not include
            // one.
            Text(
                text = data.greeting + ",",
                fontSize = 14.sp,
                fontWeight = FontWeight.W400,
                fontFamily = interFontFamily,
                color = localFigmaColors.current.textNeutralDark,

                )
            // The display name's size is read from a dimension resource and turned into sp via its
            // raw value. The "display_name" test tag lets UI tests locate it.
            Text(
                text = data.displayName,
                modifier = Modifier
                    .padding(top = 8.dp, bottom = 8.dp)
                    .testTag("display_name"),
                fontSize = dimensionResource(R.dimen.profile_display_name).value.sp,
                fontWeight = FontWeight.W700,
                fontFamily = interFontFamily,
                color = localFigmaColors.current.textNeutralDark
            )

            // Signed-in users get an empty string instead of the guest's call to join, so this Text
            // stays in the column with no visible content.
            val locationToShow = if (isLoggedIn) "" else data.city + " " + data.country?.name
            // For guests the text is built as city, a space and the country's name. For signed-in
            // users it is empty but still occupies a row in the column.
            Text(
                text = locationToShow,
                fontSize = 14.sp,
                fontWeight = FontWeight.W400,
                fontFamily = interFontFamily,
                color = localFigmaColors.current.textNeutralDark
            )
            // The join date appears only for signed-in users with a non-empty memberSince.
            if (isLoggedIn && data.memberSince.isNotEmpty()) {
                // memberSince is passed as the format argument of profile_joined. The string
                // resource decides where it appears in the sentence.
                Text(
                    text = stringResource(R.string.profile_joined, data.memberSince),
                    modifier = Modifier.padding(top = 8.dp),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = interFontFamily,
                    color = localFigmaColors.current.textNeutralDark
                )
            }
            // isOutlined is true whenever memberSince is non-empty. ProfileButton only applies the
            // outlined look when isLoggedIn is also true, so a guest with a join date still gets
            // the filled button.
            ProfileButton(
                buttonTitle = data.ctaButtonTitle,
                callback = onClick,
                isLoggedIn = isLoggedIn,
                isOutlined = data.memberSince.isNotEmpty())
        }
    }
}

// Full-width profile button. When logged in and outlined it gets a transparent
// background with a thin border; when logged in an edit icon precedes the title.
@Composable
fun ProfileButton(
    modifier: Modifier = Modifier
        .fillMaxWidth()
        .padding(top = 4.dp),
    buttonTitle: String,
    callback: () -> Unit,
    isLoggedIn: Boolean = false,
    isOutlined: Boolean = false,
) {
    // The default is a filled button: theme blue container, white content, and transparent
    // disabled colours. The var may be replaced below.
    var buttonColor =
        ButtonColors(
            localFigmaColors.current.backgroundHomeBlueBase,
            localFigmaColors.current.textNeutralWhite,
            Color.Transparent,
            Color.Transparent
        )
    // A zero-width BorderStroke is used for the filled style, so the same Button call works for
    // both styles without a nullable border.
    var thicknes = 0.dp
    // Both flags must be true. For example, logged in with isOutlined false stays filled; guest
    // with isOutlined true also stays filled.
    if (isLoggedIn && isOutlined) {
        thicknes = 1.dp
        // The outlined style swaps the roles: the container becomes transparent and the theme blue
        // moves to the content colour, so the title and icon turn blue.
        buttonColor =  ButtonColors(
            Color.Transparent,
            localFigmaColors.current.backgroundHomeBlueBase,
            Color.Transparent,
            Color.Transparent
        )
    }
    // The border colour is always borderNeutralGreyLight; only its width (0dp or 1dp) changes
    // between the two styles.
    val border = BorderStroke(thicknes, color = localFigmaColors.current.borderNeutralGreyLight)
    // contentPadding is cleared, so the caller's modifier and the button's own minimum size decide
    // how the title is spaced.
    Button(
        onClick = { callback() },
        modifier = modifier,
        colors = buttonColor,
        border = border,
        contentPadding = PaddingValues(),
    ) {
        // The edit icon follows isLoggedIn alone, independent of isOutlined.
        if (isLoggedIn) {
            Icon(
                painter = painterResource(id = R.drawable.ic_edit_profile),
                contentDescription = "",
                modifier = Modifier.padding(end = 6.dp)
            )
        }
        // The title has no explicit colour, so it takes the button's content colour chosen above:
        // white when filled, blue when outlined.
        Text(
            text = buttonTitle,
            fontSize = 14.sp,
            fontWeight = FontWeight.W600,
            fontFamily = interFontFamily,
            textAlign = TextAlign.Center
        )
    }
}

// Card offering to link a subscription: a heading, a row with a description and a link icon,
// and a button that passes the tap to the view model's trackAccountLinkTap.
@Composable
fun LinkSubscription(
    profileViewModel: ProfileViewModel,
    product: String
) {
        // The corner radius is shared with ProfilePageRow and SubscribedRow through the same
        // dimension resource, so all profile cards round alike.
        val cornerRadius = dimensionResource(R.dimen.profile_row_corner)
        // Container and border colours are resolved from theme attributes via getAttrColor, not
        // from the LocalFigmaColors palette used by the top bar.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            shape = RoundedCornerShape(cornerRadius),
            colors = CardDefaults.cardColors(containerColor = getAttrColor(R.attr.profileButton)),
            border = BorderStroke(1.dp, getAttrColor(R.attr.w89))
        ) {
            // The heading has no bottom padding. The row below supplies the spacing through its
            // own top padding.
            Text(
                text = stringResource(R.string.profile_take_mail),
                modifier = Modifier
                    .padding(
                        top = dimensionResource(R.dimen.grid_5),
                        start = dimensionResource(R.dimen.grid_6),
                        bottom = 0.dp,
                        end = dimensionResource(R.dimen.grid_6)
                    ),
                fontSize = 18.sp,
                fontWeight = FontWeight.W600,
                fontFamily = interFontFamily,
                color = getAttrColor(R.attr.primaryProfileForeground)
            )
            // SpaceBetween together with the weighted text keeps the link icon pinned to the right
            // edge while the description wraps in the remaining width.
            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = dimensionResource(R.dimen.grid_5),
                    start = dimensionResource(R.dimen.grid_6),
                    bottom = 0.dp,
                    end = dimensionResource(R.dimen.grid_6)
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
            ) {
                // weight(1f) lets the description take all width left after the icon, so long text
                // wraps instead of pushing the icon off the card.
                Text(
                    text = stringResource(R.string.profile_use_your_mail_sub),
                    modifier = Modifier.weight(1f),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = interFontFamily,
                    color = getAttrColor(R.attr.w40)
                )
                Image(
                    painterResource(id = R.drawable.ic_link_sub),
                    contentDescription = ""
                )
            }
            // getActivity is called on the current Compose context, and its result is handed to
            // the view model when the button is tapped.
            val application = LocalContext.current
            val activity = application.getActivity()
            // The button gets a fixed 250dp width and uses ProfileButton's defaults for isLoggedIn
            // and isOutlined. That means the filled style with no edit icon.
            ProfileButton(modifier = Modifier
                .width(250.dp)
                .padding(
                    start = dimensionResource(R.dimen.grid_6),
                    end = 0.dp,
                    top = 4.dp,
                    bottom = dimensionResource(R.dimen.grid_4)
                ),
                buttonTitle = stringResource(R.string.profile_link_my_sub),
                remember(
                    profileViewModel,
                    activity,
                    product
                ) {
                    {
                        // The lambda is remembered with profileViewModel, activity and product as
                        // keys. The same callback instance is reused across recompositions and
                        // rebuilt only when one of those three changes, so it never calls with a
                        // stale product.
                        profileViewModel.trackAccountLinkTap(activity, product)
                    }
                }
            )

        }
}

/**
 * A tappable profile row card: an icon, a title and an optional single-line
 * subtitle, followed by a chevron.
 */
@Composable
fun ProfilePageRow(
    iconRes: Int = -1,
    title: String,
    greyTitle: String = "",
    onClick: () -> Unit
) {
    // All four measurements come from dimension resources that SubscribeToRow and SubscribedRow
    // also use, keeping every profile row the same height, corner and insets.
    val rowHeight = dimensionResource(R.dimen.profile_row_height)
    val startPadding = dimensionResource(R.dimen.profile_row_start_padding)
    val corner = dimensionResource(R.dimen.profile_row_corner)
    val topPadding = dimensionResource(R.dimen.profile_row_top_padding)

    // The whole card is clickable, so taps anywhere on the icon, titles or chevron reach onClick.
    Card(
        modifier = Modifier
            .padding(top = topPadding)
            .fillMaxWidth()
            .height(rowHeight)
            .clickable { onClick() },
        shape = RoundedCornerShape(corner),
        colors = CardDefaults.cardColors(
            containerColor = LocalFigmaColors.current.backgroundNeutralWhite
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .padding(start = startPadding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // painterResource is called with iconRes unchanged, so callers must pass a real
            // drawable id rather than rely on the default.
            Icon(
                painter = painterResource(iconRes),
                contentDescription = "",
                tint = LocalFigmaColors.current.iconNeutralDark
            )
            // The title has no weight, so it keeps its natural width; only greyTitle below flexes.
            Text(
                text = title,
                modifier = Modifier.padding(start = 12.dp),
                color = LocalFigmaColors.current.textNeutralDark,
                fontSize = 18.sp,
                fontWeight = FontWeight.W600,
                fontFamily = interFontFamily
            )
            // The subtitle takes weight(1f), which fills the space between the title and the
            // chevron and pushes the chevron to the end. It is cut to one line with an ellipsis;
            // an empty greyTitle just leaves that space blank.
            Text(
                text = greyTitle,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 10.dp),
                color = LocalFigmaColors.current.textNeutralDark,
                fontSize = 14.sp,
                fontWeight = FontWeight.W600,
                fontFamily = interFontFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The chevron uses a darker grey tint than the leading icon.
            Icon(
                painter = painterResource(R.drawable.ic_chevron_right),
                contentDescription = "",
                tint = LocalFigmaColors.current.iconNeutralGreyDark
            )
        }
    }
}

// A tappable "Subscribe to" row with a mail icon after the label and a chevron at the end.
// Its tap handler is supplied by the caller through the onClick parameter.
@Composable
fun SubscribeToRow(onClick: () -> Unit) {

    // The gradient is painted by a background modifier behind a Button whose container colour is
    // transparent. Without that transparency the button's default container would cover the
    // gradient.
    Button(
        onClick = onClick,
        modifier = Modifier
            .padding(
                top = dimensionResource(R.dimen.profile_row_top_padding)
            )
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.profile_row_height))
            .background(
                brush = Brush.horizontalGradient(
                    colors = listOf(
                        Color(0xFF002E6B),
                        Color(0xFF004DB3)
                    )
                ),
                shape = RoundedCornerShape(dimensionResource(R.dimen.profile_row_corner))
            ),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent
        ),
        contentPadding = PaddingValues(start = dimensionResource(R.dimen.profile_row_start_padding))
    ) {
        // The inner Row fills the button width so the Box below can reach the right edge.
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // The label is a fixed English literal, not a string resource, so it is not
            // translated.
            Text(
                "Subscribe to",
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.W600,
                fontFamily = interFontFamily
            )
            // The icon sits right after the label with a 10dp gap; the tint forces it white on the
            // gradient.
            Icon(
                painter = painterResource(R.drawable.ic_login_mail_title),
                "",
                modifier = Modifier.padding(start = 10.dp),
                tint = Color.White
            )
            // A Box filling the leftover width with CenterEnd alignment is what pushes the chevron
            // to the far right.
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd) {
                Icon(
                    painter = painterResource(R.drawable.ic_chevron_right),
                    "",
                    tint = Color.White
                )
            }
        }
    }
}

/**
 * Whole-width subscription row; any tap runs onClick. An empty label gives the text tag
 * "LanreZo+_text".
 */
@Composable
fun SubscribedRow(
    text: String = "",
    hasPaymentFailed: Boolean = false,
    onClick: () -> Unit
) {
    // These dimensions match ProfilePageRow, so the subscription row lines up with the other
    // profile rows.
    val cornerRadius = dimensionResource(R.dimen.profile_row_corner)
    val rowHeight = dimensionResource(R.dimen.profile_row_height)
    val startPadding = dimensionResource(R.dimen.profile_row_start_padding)
    // The label colour is read from the profileButtonText theme attribute once and reused for the
    // Text.
    val foregroundColour = getAttrColor(R.attr.profileButtonText)
    // Rows without a label are tagged with the product name
    val testTag = text.ifEmpty { "LanreZo+" }

    // The test tag is applied to the button itself. The label gets the same tag plus "_text", so
    // tests can find both.
    Button(
        modifier = Modifier
            .testTag(testTag)
            .padding(top = dimensionResource(R.dimen.profile_row_top_padding))
            .fillMaxWidth()
            .height(rowHeight)
            .background(getAttrColor(R.attr.profileButton), RoundedCornerShape(cornerRadius)),
        colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
        contentPadding = PaddingValues(start = startPadding),
        onClick = { onClick() }
    ) {
        // ConstraintLayout places the label and the tick independently, so the tick stays at the
        // right edge whatever the label's length.
        ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
            val (label, tick) = createRefs()

            // The label is anchored to the parent's start and centred vertically by linking it to
            // both top and bottom.
            Text(
                text = text,
                color = foregroundColour,
                modifier = Modifier
                    .testTag("${testTag}_text")
                    .constrainAs(label) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
            )

            // The tick is drawn only when payment has not failed. When it has, the row shows the
            // label alone, and the tick's reference goes unused.
            if (!hasPaymentFailed) {
                // The tick is anchored to the parent's end and centred vertically by its top and
                // bottom links.
                ActiveTick(
                    modifier = Modifier.constrainAs(tick) {
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                )
            }
        }
    }
}

/**
 * Small card holding a check icon, coloured by the profileTickBox and profileTickBoxBorder theme
 * attributes and placed by the caller's modifier.
 */
@Composable
fun ActiveTick(modifier: Modifier) {
    Card(
        modifier = modifier,
        colors = CardDefaults.cardColors(containerColor = getAttrColor(R.attr.profileTickBox)),
        shape = RoundedCornerShape(dimensionResource(R.dimen.compose_page_padding)),
        border = BorderStroke(1.dp, getAttrColor(R.attr.profileTickBoxBorder))
    ) {
        // A null contentDescription means the check has no spoken label of its own.
        Icon(
            imageVector = Icons.Filled.Check,
            contentDescription = null
        )
    }
}

// Lays out the period selector row and the up/down vote row of the profile comments section.
@Composable
fun ArrowFactorPeriods(period:Period,upVotes:Int,downVotes:Int,callback: (Period) -> Unit) {
    // off is the shared page padding. It sets the vertical space around the period row, the gaps
    // between period cards (half of it), and the gap between the vote cards.
    val off = dimensionResource(R.dimen.compose_page_padding)
    Column(Modifier.wrapContentHeight().fillMaxWidth(),
        Arrangement.Top,
        Alignment.Start
    ) {
        Row(
            Modifier.padding(top = off, bottom = off),
            Arrangement.Start,
            Alignment.Top
        ) {
            // A single modifier is shared by all four period cards. weight(1f) gives each an equal
            // share of the row width and a fixed 48dp height.
            val updatedModifier = Modifier.height(48.dp).weight(1f)
            // Each gap is half the page padding. For example, with a 16dp page padding each of the
            // first three cards gets 8dp on its end.
            val endPadding = off / 2
            // A card is active when its Period equals the period passed in, so exactly one card
            // looks selected if period is one of ALL, DAY, WEEK or MONTH.
            ArrowFactorPeriod(
                updatedModifier,
                endPadding,
                stringResource(Period.ALL.title),
                Period.ALL == period
            )
            {
                // Tapping a card only reports its Period through callback. The selection changes
                // only when the caller recomposes with the new period.
                callback(Period.ALL)
            }
            ArrowFactorPeriod(
                updatedModifier,
                endPadding,
                stringResource(Period.DAY.title),
                Period.DAY == period
            )
            {
                callback(Period.DAY)
            }
            ArrowFactorPeriod(
                updatedModifier,
                endPadding,
                stringResource(Period.WEEK.title),
                Period.WEEK == period
            )
            {
                callback(Period.WEEK)
            }
            // The last card gets 0dp end padding so the row ends flush with the column edge.
            ArrowFactorPeriod(
                updatedModifier,
                0.dp,
                stringResource(Period.MONTH.title),
                Period.MONTH == period
            )
            {
                callback(Period.MONTH)
            }
        }
        Row(
            Modifier,
            Arrangement.Start,
            Alignment.Top
        ) {
            // Both vote cards take weight(1f) and so split the row width equally. Only the first
            // has end padding, which forms the gap between them.
            ArrowFactorVotes(
                Modifier.padding(end = off).clickable(onClick = {

                }).weight(1f),
                "Up votes",
                getAttributeResourceId(R.attr.profileCommentRatingUp),
                upVotes.toString()
            )
            // The arrow drawables come from theme attributes via getAttributeResourceId, so the up
            // and down icons can differ per theme.
            ArrowFactorVotes(
                Modifier.clickable(onClick = {

                }).weight(1f),
                "Down votes",
                getAttributeResourceId(R.attr.profileCommentRatingDown),
                downVotes.toString()
            )
        }
    }
}

/**
 * Card showing an arrow icon and a vote count on one line, with a caption beneath, all centred
 * horizontally.
 */
@Composable
fun ArrowFactorVotes(modifier: Modifier, text: String, @DrawableRes arrowDrawable: Int, voteCount: String) {
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = getAttrColor(attr = R.attr.secondaryBackgroundProfile)
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Color.Unspecified as tint keeps the drawable's own colours instead of tinting it
                // with the content colour.
                Icon(
                    painterResource(arrowDrawable),
                    contentDescription = "",
                    tint = Color.Unspecified
                )
                // A fixed 10dp spacer separates the arrow from the count.
                Spacer(modifier = Modifier.width(10.dp))
                // The count is shown as the caller formats it. ArrowFactorPeriods passes the raw
                // Int as text with no abbreviation.
                Text(text = voteCount,
                    color = getAttrColor(attr = R.attr.profileVotesCard),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.W700,
                    fontFamily = interFontFamily
                )
            }
            // The caption text comes from the caller; ArrowFactorPeriods passes fixed English
            // strings.
            Text(text, modifier = Modifier.padding(top = 8.dp),
                color = getAttrColor(attr = R.attr.profileVotesCardVotesText),
                fontSize = 14.sp,
                fontWeight = FontWeight.W400,
                fontFamily = interFontFamily
            )
        }
    }
}

/**
 * Clickable period card; [isActive] switches between the filled style without border
 * and the outlined style with a 1dp border.
 */
@Composable
fun ArrowFactorPeriod(
    modifier: Modifier,
    endPadding: Dp,
    text: String,
    isActive: Boolean = false,
    callback: () -> Unit
) {
    // ArrowFactorUIData holds resource ids, not colours; they are resolved with colorResource
    // below. The active text colour is a fixed colour resource, while the other values are looked
    // up from theme attributes.
    val uiData = if (isActive) {
        // Active: the profileButton colour fills the card and no border is drawn.
        ArrowFactorUIData(
            containerColor = getAttributeResourceId(R.attr.profileButton),
            borderWidth = 0.dp,
            textColor = R.color.home_blue_light
        )
    } else {
        // Inactive: the profileButton colour moves to the text, a home_blue_attr colour fills the
        // card, and a 1dp border appears.
        ArrowFactorUIData(
            containerColor = getAttributeResourceId(R.attr.home_blue_attr),
            borderWidth = 1.dp,
            textColor = getAttributeResourceId(R.attr.profileButton)
        )
    }
    // The caller's modifier (weight and height) is applied first, then the end padding, then
    // clickable. The padded gap is therefore outside the tappable area.
    Card(
        modifier = modifier
            .padding(end = endPadding)
            .clickable { callback() },
        colors = CardDefaults.cardColors(
            containerColor = colorResource(uiData.containerColor)
        ),
        shape = RoundedCornerShape(12.dp),
        border = BorderStroke(
            width = uiData.borderWidth,
            color = getAttrColor(R.attr.w80)
        )
    ) {
        // fillMaxSize with Center alignment centres the label within the card's 48dp height set by
        // ArrowFactorPeriods.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(
                text = text,
                color = colorResource(uiData.textColor),
                fontFamily = interFontFamily,
                fontWeight = FontWeight.W600,
                fontSize = 16.sp
            )
        }
    }
}

/**
 * The profile pages' top bar with only a back button.
 */
@Composable
fun TopBarWithBackButton(title: String, backAction: () -> Unit) {
    // Delegates with the default empty actions slot, so the bar shows only the back button and
    // title.
    TopBarWithBackButtonAndActions(title = title, backAction = backAction)
}

/**
 * Centered top app bar with a back button and optional actions, followed by a divider.
 * @param backAction invoked when the back button is clicked.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBarWithBackButtonAndActions(
    title: String,
    content: @Composable RowScope.() -> Unit = {},
    backAction: () -> Unit,
) {
    // As in ProfileTopBar, the Column puts a full-width divider directly beneath the app bar.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // CenterAlignedTopAppBar keeps the title centred regardless of the widths of the back icon
        // and the actions.
        CenterAlignedTopAppBar(
            title = {
                Text(
                    text = title,
                    fontWeight = FontWeight.W700,
                    fontFamily = interFontFamily,
                    fontSize = 18.sp,
                    color = LocalFigmaColors.current.textNeutralDark
                )
            },
            navigationIcon = {
                IconButton(onClick = { backAction() }) {
                    // Unlike ProfileTopBar's icon, this one has the spoken label "Back".
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                }
            },
            actions = content,
            colors = TopAppBarColors(
                LocalFigmaColors.current.backgroundNeutralLightest,
                Color.Unspecified,
                Color.Unspecified,
                Color.Unspecified,
                Color.Unspecified
            )
        )
        // The divider uses the same borderNeutralLight colour as ProfileTopBar.
        HorizontalDivider(
            color = LocalFigmaColors.current.borderNeutralLight
        )
    }
}

/**
 * Reads the countries raw resource into CountryVO objects. suspendCoroutine runs the block
 * immediately on the caller's thread, so the whole file is read before resume returns the list;
 * the coroutine never actually suspends elsewhere.
 */
suspend fun loadCountries(res: ResourceProvider): List<CountryVO> = suspendCoroutine { continuation ->
    val inputStream = res.openRawResource(R.raw.countries)
    // Countries keep the resource's line order, and duplicate lines produce duplicate entries.
    val countryVOList = arrayListOf<CountryVO>()
    // Scanner reads the stream line by line.
    val scanner = Scanner(inputStream)
    // Each line holds two colon-separated fields
    while (scanner.hasNextLine()) {
        val line = scanner.nextLine()
        // The line is split on every colon, then trailing empty parts are dropped. For example,
        // "a:b:" becomes ["a", "b"], and "a:b:c" keeps three parts, of which only the first two
        // are used.
        val countryArr = line.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // A line with fewer than two fields, such as a blank line or one with no colon, throws an
        // index exception here. That exception escapes loadCountries before resume is reached.
        countryVOList.add(CountryVO(countryArr[0], countryArr[1]))
    }
    // Closing the Scanner also closes the raw resource stream it wraps.
    scanner.close()
    continuation.resume(countryVOList)
}

/**
 * Avatar image drawn on a grey circular background; the image itself is not clipped.
 */
@Composable
fun UserProfilePhoto() {
    Image(
        painter = painterResource(id = R.drawable.ic_user_custom),
        contentDescription = "",
        modifier = Modifier
            .background(
                color = colorResource(id = R.color.divider_grey),
                shape = CircleShape
            )
    )
}

/**
 * Banner for a failed payment: a warning icon next to a title, an explanation, and a full-width
 * "resolve" button that calls onClick.
 */
@Composable
fun PaymentFailureCompose(onClick: () -> Unit) {
    val padding = dimensionResource(id = R.dimen.compose_page_padding)
    // The banner background is applied before padding, so the colour covers the padded area too.
    Row(
        verticalAlignment = Alignment.Top,
        modifier = Modifier
            .background(color = colorResource(id = R.color.profile_paymentFailed_bg))
            .fillMaxWidth()
            .padding(padding)
    ) {
        Icon(
            painter = painterResource(id = R.drawable.icon_payment_failed),
            contentDescription = "",
            tint = colorResource(id = R.color.showbiz_red)
        )
        // The 10dp start padding separates the text column from the icon; Alignment.Top keeps the
        // icon level with the title.
        Column(
            modifier = Modifier
                .padding(start = 10.dp)
        ) {
            Text(
                text = stringResource(id = R.string.profile_payment_failure),
                color = colorResource(id = R.color.showbiz_red),
                fontSize = 17.sp,
                fontFamily = interFontFamily,
                fontWeight = FontWeight.W700
            )
            Text(
                text = stringResource(id = R.string.profile_payment_review),
                color = colorResource(id = R.color.w10_light),
                fontSize = 13.sp,
                fontFamily = interFontFamily,
                fontWeight = FontWeight.W400,
                modifier = Modifier.padding(top = 10.dp)
            )
            // Zero content padding lets the text and icon backgrounds reach the button edges, so
            // the two coloured blocks fill it completely.
            Button(
                onClick = { onClick.invoke() },
                contentPadding = PaddingValues(vertical = 0.dp, horizontal = 0.dp),
                colors = ButtonDefaults.buttonColors(colorResource(id = R.color.profile_paymentFailed_button_bg)),
                modifier = Modifier
                    .padding(top = 10.dp)
                    .fillMaxWidth()
            ) {
                // Inside the button's RowScope, weight(3f) against the icon's weight(1f) gives the
                // text three quarters of the width. The text background is applied before its
                // padding, so the colour also fills the 8dp vertical padding.
                Text(
                    text = stringResource(id = R.string.profile_resolve_now),
                    color = colorResource(id = R.color.black),
                    fontSize = 17.sp,
                    fontFamily = interFontFamily,
                    fontWeight = FontWeight.W700,
                    modifier = Modifier
                        .background(
                            color = colorResource(id = R.color.account_title_dark)
                        )
                        .padding(vertical = 8.dp)
                        .weight(3f),
                    textAlign = TextAlign.Center
                )
                // The chevron takes the remaining quarter. Its background comes before its
                // padding, so the black block covers the padded height as well.
                Icon(
                    painter = painterResource(id = R.drawable.icon_chevron_forward),
                    tint = colorResource(id = R.color.account_title_dark),
                    modifier = Modifier
                        .background(color = colorResource(id = R.color.black))
                        .weight(1f)
                        .padding(top = 8.dp, bottom = 8.dp),
                    contentDescription = ""
                )
            }
        }
    }
}

/**
 * Abbreviates a count with M or K and at most one decimal digit. The decimal is rounded down, and
 * the separator follows the default locale.
 */
fun getCommentCountFormatted(commentCount: Int): String {
    // "#.#" prints at most one fractional digit and drops a trailing zero. For example, 2000 gives
    // 2.0, which prints as "2K".
    val decimalFormat = DecimalFormat("#.#")
    // FLOOR rounds towards negative infinity. For example, 1999 gives 1.999, which prints as
    // "1.9K"; -2550 gives -2.55, which prints as "-2.6K".
    decimalFormat.roundingMode = RoundingMode.FLOOR
    // The comparison is strict. A count of exactly 1000 gives 1.0, which is not greater than 1, so
    // it falls through and returns "1000".
    if (abs(commentCount / 1000000.0) > 1) {
        return decimalFormat.format(commentCount / 1000000.0) + "M"
    } else if (abs(commentCount / 1000.0) > 1) {
        // Reached for magnitudes above 1000 up to 1000000. For example, 1500 gives "1.5K".
        return decimalFormat.format(commentCount / 1000.0) + "K"
    }
    // Counts of 1000 or less in magnitude are returned unformatted, including 0 and negatives.
    return commentCount.toString()
}
