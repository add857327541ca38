package com.lanrezo.online.presentation.arrangechannels

import androidx.compose.foundation.clickable
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.ChannelPOJO
import com.lanrezo.online.presentation.utils.getAttributeResourceId
import com.lanrezo.online.ui.theme.LocalFigmaColors

@Composable
internal fun ConstraintLayoutScope.MyFavouriteItemConstraintContent(
	contentTracker: MutableState<Unit>,
	scope: ConstraintLayoutScope,
	onHelpersChanged: () -> Unit,
	isLocked: Boolean,
	item: ChannelPOJO,
	index: Int,
	isReOrderActive: MutableState<Boolean>,
	onReOrderCallback: (Int) -> Unit,
	homeChannels: Set<String>,
	hasSubChannels: Boolean,
	isSubChannelsExpanded: Boolean,
	onChannelsExpandCollapse: (ChannelPOJO) -> Unit,
	iconMargin: Float,
	titleMargin: Float,
	selectedGeo: MutableState<String>
) {
	// Mark the content as read so the layout re-measures when it changes
	contentTracker.value = Unit
	// Captured before reset so the check at the end can tell whether this pass changed the
	// helpers.
	val helpersHashCode = scope.helpersHashCode
	// Clears the previous pass's references so that createRefs below yields a fresh, consistent
	// set on every recomposition.
	scope.reset()
	with(scope) {
		val (channelIcon, titleTxt, geoControl, seeMoreLayout, dragMoreLayout) = createRefs()
		// Locked takes priority over favourite, so a locked favourite still shows the locked icon.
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
			modifier = Modifier.constrainAs(channelIcon) {
				iconConstraints(iconMargin)
			}.clickable(onClick = {
				onReOrderCallback(index)
			}),
			painter = painterResource(id = channelIconResId),
			contentDescription = "",
			tint = Color.Unspecified
		)
		Text(
			modifier = Modifier.constrainAs(titleTxt) {
				titleConstraints(channelIcon, titleMargin)
			},
			text = item.title,
			color = LocalFigmaColors.current.textNeutralDarker,
			fontSize = 16.sp,
			fontWeight = FontWeight.W600,
			fontFamily = interFontFamily
		)
		// The geo selector appears only for locked items whose shortName is a home channel.
		if (isLocked) {
			if (homeChannels.contains(item.shortName)) {
				//show geo location
				MolSegmentedControl(
					modifier = Modifier.constrainAs(geoControl) {
						iconMarginConstraints(titleTxt, iconMargin)
					},
					items = listOf("GB" to "UK", "US" to "US", "AU" to "AU"),
					selected = selectedGeo.value,
					// Be notified when user makes new selection
					onSelect = remember {
						{
							selectedGeo.value = it
						}
					},
				)
			}
		}
		// The drag handle and the see-more dropdown never show together; the drag handle wins when
		// reordering a favourite that isn't locked.
		if (isReOrderActive.value && item.isFavourite && !isLocked) {
			Icon(
				modifier = Modifier.constrainAs(dragMoreLayout) {
					dragConstraints()
				},
				painter = painterResource(id = getAttributeResourceId(R.attr.myFavChannelDrag)),
				contentDescription = "",
				tint = Color.Unspecified
			)
		} else if (hasSubChannels) {
			SeeMoreDropDown(
				modifier = Modifier
					.constrainAs(seeMoreLayout) {
						seeMoreConstraints()
					},
				isSubChannelsExpanded = isSubChannelsExpanded,
				onChannelsExpandCollapse = {
					onChannelsExpandCollapse(item)
				}
			)
		}
		// Run as a SideEffect so the callback fires only after this composition is applied, not
		// while composing.
		if (scope.helpersHashCode != helpersHashCode) {
			SideEffect(onHelpersChanged)
		}
	}
}
