/*
 * Builds one favourites row as children of the caller's ConstraintLayout, choosing the leading
 * icon and the trailing controls from the lock, favourite and reorder state. Tapping the leading
 * icon runs ReOrderClickAction, which is given the row's index and item, the shared
 * isReOrderActive state and onReOrderCallback. The geo selector is handed the hoisted selectedGeo
 * state through GeoSelectionHandler. Constraints and handlers are wrapped in remember so
 * recomposition reuses them.
 */
package com.lanrezo.online.presentation.arrangechannels

import androidx.compose.foundation.clickable
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.ChannelPOJO
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.MenuRow
import com.lanrezo.online.presentation.utils.getAttributeResourceId
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * One favourites row inside its ConstraintLayout: the state icon, the title, the geo selector of
 * the locked home channel, and either the drag handle (reordering) or the sub-channels dropdown.
 */
@Composable
internal fun ConstraintLayoutScope.MyFavouriteItemConstraintContent(
	isLocked: Boolean,
	item: ChannelPOJO,
	index: Int,
	isReOrderActive: MutableState<Boolean>,
	onReOrderCallback: (MenuRow?) -> Unit,
	homeChannels: Set<String>,
	hasSubChannels: Boolean,
	isSubChannelsExpanded: Boolean,
	onChannelsExpandCollapse: (String) -> Unit,
	iconMargin: Dp,
	titleMargin: Dp,
	selectedGeo: MutableState<String>
) {
	// Five references are created up front, but geoControl, seeMoreLayout and dragMoreLayout are
	// bound only when their branch renders.
	val (channelIcon, titleTxt, geoControl, seeMoreLayout, dragMoreLayout) = createRefs()
	// Lock is checked before favourite, so a locked favourite still gets the locked icon, and only
	// unlocked non-favourites get the plus icon.
	val channelIconResId: Int = when {
		isLocked -> {
			getAttributeResourceId(R.attr.myFavChannelLocked)
		}
		item.isFavourite -> {
			getAttributeResourceId(R.attr.myFavChannel)
		}
		else -> {
			getAttributeResourceId(R.attr.favChannelPlus)
		}
	}
	Icon(
		modifier = Modifier.constrainAs(channelIcon, remember { IconConstraint(iconMargin) })
			.clickable(onClick = remember(index, isReOrderActive, item, onReOrderCallback) {
				ReOrderClickAction(index, isReOrderActive, item, onReOrderCallback)
			}),
		painter = painterResource(id = channelIconResId),
		contentDescription = "",
		tint = Color.Unspecified
	)
	Text(
		modifier = Modifier.constrainAs(titleTxt, remember(channelIcon) { TitleConstraint(channelIcon, titleMargin) }),
		text = item.title,
		color = LocalFigmaColors.current.textNeutralDarker,
		fontSize = 16.sp,
		fontWeight = FontWeight.W600,
		fontFamily = interFontFamily
	)
	// The geo selector appears only on locked rows whose shortName is in homeChannels.
	if (isLocked) {
		if (homeChannels.contains(item.shortName)) {
			//show geo location
			MolSegmentedControl(
				modifier = Modifier.constrainAs(geoControl, remember(titleTxt) { TitleEndConstraint(titleTxt, iconMargin) }),
				items = listOf("GB" to "UK", "US" to "US", "AU" to "AU"),
				selected = selectedGeo.value,
				// Be notified when user makes new selection
				click = remember { GeoSelectionHandler(selectedGeo) },
			)
		}
	}
	// The drag handle wins over the dropdown: an unlocked favourite with sub-channels shows only
	// the handle while reordering is on, and locked rows never show it.
	if (isReOrderActive.value && item.isFavourite && !isLocked) {
		Icon(
			modifier = Modifier.constrainAs(dragMoreLayout, EndMarginConstraint),
			painter = painterResource(id = getAttributeResourceId(R.attr.myFavChannelDrag)),
			contentDescription = "",
			tint = Color.Unspecified
		)
	} else if (hasSubChannels) {
		SeeMoreDropDown(
			modifier = Modifier.constrainAs(seeMoreLayout, EndMarginConstraintAlt),
			expanded = isSubChannelsExpanded,
			callback = remember(onChannelsExpandCollapse, item) {
				ExpandCollapseAction(onChannelsExpandCollapse, item)
			}
		)
	}
}
