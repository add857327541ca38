/*
 * Builds the body of one channel row inside a ConstraintLayout scope. The row has a
 * favourite-state icon, the title, an optional three-option segmented control, and then either a
 * drag handle or a sub-channel dropdown. Each composition touches contentTracker and resets the
 * scope before it creates references, so the layout is rebuilt from the current inputs. After each
 * successful composition, a SideEffect hands the scope, start, end and channel to
 * FavouriteItemConstraintSetUpdate.
 */
package com.lanrezo.online.presentation.arrangechannels

import androidx.compose.foundation.clickable
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.utils.getAttributeResourceId
import com.lanrezo.online.ui.theme.LocalFigmaColors

class FavouriteItemConstraintContent(
    private val contentTracker: androidx.compose.runtime.MutableState<Unit>,
    private val compositionSource: androidx.compose.ui.node.Ref<CompositionSource>,
    private val scope: androidx.constraintlayout.compose.ConstraintLayoutScope,
    private val channel: kotlinx.coroutines.channels.Channel<*>,
    private val start: androidx.compose.runtime.MutableState<*>,
    private val end: androidx.compose.runtime.MutableState<*>,
    private val isLocked: kotlin.Boolean,
    private val item: com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.ChannelPOJO,
    private val index: kotlin.Int,
    private val isReOrderActive: androidx.compose.runtime.MutableState<kotlin.Boolean>,
    private val onReOrderCallback: kotlin.Function1<*, *>,
    private val homeChannels: kotlin.collections.Set<kotlin.String>,
    private val hasSubChannels: kotlin.Boolean,
    private val isSubChannelsExpanded: kotlin.Boolean,
    private val onChannelsExpandCollapse: kotlin.Function1<*, *>,
    private val iconMargin: kotlin.Float,
    private val titleMargin: kotlin.Float,
    private val selectedGeo: androidx.compose.runtime.MutableState<kotlin.String>
) {
  @Composable
  operator fun invoke() {
    // Written on every composition, so any measure pass that reads this state, as
    // FavouriteItemMeasurePolicy does, depends on the content being recomposed.
    contentTracker.value = Unit
    // Only the first composition moves the source from Unknown to Content; any other value is left
    // as it is.
    if (compositionSource.value == CompositionSource.Unknown) {
      compositionSource.value = CompositionSource.Content
    }
    // Clears references left from the previous pass, so createRefs hands out the same five handles
    // in the same order every time.
    scope.reset()
    with(scope) {
      val refs = createRefs()
      val iconRef = refs.component1()
      val titleRef = refs.component2()
      val segmentedControlRef = refs.component3()
      val dropdownRef = refs.component4()
      val dragIconRef = refs.component5()
      // Precedence is locked, then favourite, then plus. For example, a locked favourite still
      // shows the locked icon.
      val iconResId: Int = if (isLocked) {
        getAttributeResourceId(
          R.attr.myFavChannelLocked
        )
      } else if (item.isFavourite) {
        getAttributeResourceId(
          R.attr.myFavChannel
        )
      } else {
        getAttributeResourceId(
          R.attr.favChannelPlus
        )
      }
      // The click handler is remembered on index, reorder state, item and callback, so a new
      // ReOrderClick is built only when one of them changes. The constraint object is created
      // once.
      Icon(
        painter = painterResource(iconResId),
        contentDescription = "",
        modifier = Modifier.constrainAs(
            iconRef,
            remember { IconConstraint(iconMargin) }
          )
          .clickable(
            onClick = remember(
                index,
                isReOrderActive,
                item,
                onReOrderCallback
              ) { ReOrderClick (index,
                                isReOrderActive,
                                item,
                                onReOrderCallback)
                }
          ),
        tint = Color.Unspecified
      )
      // TitleConstraint is keyed only on iconRef, which stays stable across compositions because
      // of the reset above.
      Text(
        text = item.title,
        modifier = Modifier.constrainAs(
            titleRef,
            remember(iconRef) { TitleConstraint(iconRef, titleMargin) }
          ),
        color = LocalFigmaColors.current.textNeutralDarker,
        fontSize = 16.sp,
        fontWeight = FontWeight.W600,
        fontFamily = interFontFamily
      )
      // Shown only for locked rows whose shortName is in homeChannels. It offers three fixed pairs
      // and reports the choice through GeoSelection into selectedGeo.
      if (isLocked && 
      homeChannels.contains(item.shortName) ) {
        MolSegmentedControl(
          Modifier.constrainAs(
              segmentedControlRef,
              {
                // Linking both top and bottom to the title centres the control vertically on the
                // title line.
                top.linkTo(titleRef.top)
                bottom.linkTo(titleRef.bottom)
                // The float margin becomes dp directly, so an iconMargin of 16f gives 16.dp from
                // the parent's end.
                end.linkTo(parent.end, margin = iconMargin.dp)
              }
            ),
          listOf(Pair("GB", "UK"), Pair("US", "US"), Pair("AU", "AU")),
          selectedGeo.value,
          remember { GeoSelection(selectedGeo) }
        )
      }
      // The drag handle and the dropdown never appear together. The drag handle wins when reorder
      // is active on an unlocked favourite; otherwise the dropdown shows only if hasSubChannels is
      // set, and a row may show neither.
      if (isReOrderActive.value && item.isFavourite() && !isLocked) {
        Icon(
          painter = painterResource(
            getAttributeResourceId(R.attr.myFavChannelDrag)
          ),
          contentDescription = "",
          modifier = Modifier.constrainAs(dragIconRef, remember { DragIconConstraint }),
          tint = Color.Unspecified
        )
      } else if (hasSubChannels)  {
        // ExpandCollapseClick is recreated only when the callback or the item changes.
        SeeMoreDropDown(
          Modifier.constrainAs(
              dropdownRef,
              remember { SubChannelsConstraint }
            ),
          isSubChannelsExpanded,
          remember(onChannelsExpandCollapse, item) {
              ExpandCollapseClick (onChannelsExpandCollapse, item)
            }
        )
      }
    }
    // Runs after every successful composition. The update object is keyed on scope and channel, so
    // start and end are captured when one of those changes.
    SideEffect(
      remember(scope, channel) {
        FavouriteItemConstraintSetUpdate(scope, start, end, channel)
      }
    )
  }
}
