/*
 * Runs drag-to-reorder and swipe-to-dismiss for the channel list, and paints a colored action
 * label behind a row while it is swiped. Movement flags depend on the row's view type and on
 * listBehavior.canDismiss. Moves and swipes go by adapter position to the adapter callback, which
 * changes the list. While a channel row slides sideways, onChildDraw clips to the exposed strip,
 * fades in a background that grows more opaque with swipe distance, and writes the action text.
 * The text paint, its font metrics and one reusable Rect are built once in the constructor and
 * shared by every draw.
 */
package com.lanrezo.online.presentation.settings.usersetting.channelreorder

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.online.R
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.ChannelPOJO
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.MenuRow
import timber.log.Timber
import kotlin.math.abs
import kotlin.math.min

class SimpleItemTouchHelperCallback(
    private val resources: Resources,
    private val listBehavior: ListBehavior,
    private val adapter: AdapterCallback
) :
    ItemTouchHelper.Callback() {
    private val paint: TextPaint
    private val fontMetrics: Paint.FontMetrics
    /**
     * Reused on every frame: it first holds the list's global rect, then the swiped item's.
     */
    private val rect: Rect

    init {
        paint = TextPaint()
        paint.isAntiAlias = true
        paint.color = Color.WHITE
        val textSize = resources
            .getDimensionPixelSize(R.dimen.font_size_small)
            .toFloat()
        paint.textSize = textSize
        fontMetrics = paint.fontMetrics
        rect = Rect()
    }

    /**
     * Only channel and user-topic rows can move. They can always be dragged up or down, and can be
     * swiped either way only when canDismiss allows it. Any other view type returns 0, so it can
     * be neither dragged nor swiped.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        when (viewHolder.itemViewType) {
            ChannelDragAdapter.TYPE_CHANNEL,
            ChannelDragAdapter.TYPE_USER_TOPIC -> {
                val swipeFlags =
                    if (listBehavior.canDismiss(viewHolder)) ItemTouchHelper.START or ItemTouchHelper.END else 0
                return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, swipeFlags)
            }

            else -> {
                return 0
            }
        }
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
    ): Boolean {
        // Returning true tells ItemTouchHelper that every move was accepted, so the adapter has to
        // update its data and notify the change itself.
        adapter.onItemMove(viewHolder.adapterPosition, target.adapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        adapter.onItemDismiss(viewHolder.adapterPosition)
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean,
    ) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        // adapterPosition is negative while the holder has no valid position, for example during
        // removal, so no lookup is made then.
        val item: MenuRow? = if (viewHolder.adapterPosition >= 0) listBehavior.get(viewHolder.adapterPosition) else null
        // Skips vertical drags, an idle row with no horizontal offset, and any row that is not a
        // ChannelPOJO. The label therefore appears only during horizontal swipes of channel rows.
        if (dY != 0f || !isCurrentlyActive && abs(dX) <= 0f || item !is ChannelPOJO) {
            return
        }

        recyclerView.getGlobalVisibleRect(rect)
        val top = rect.top
        viewHolder.itemView.getGlobalVisibleRect(rect)

        Timber.d("Rect: %s  dX: %s  dY: %s  state: %s active: %s", rect, dX, dY, actionState, isCurrentlyActive)
        c.save()
        // Shifting by the list's global top turns the item's screen coordinates into coordinates
        // on the RecyclerView's canvas.
        rect.offset(0, -top)
        // The clip covers only the uncovered strip. For a right swipe it runs from 0 to dX. For a
        // left swipe it runs from width+dX to width, so width 1000 with dX -300 gives 700..1000.
        rect.left = if ((dX > 0)) 0 else (c.width + dX).toInt()
        rect.right = if ((dX > 0)) dX.toInt() else c.width
        c.clipRect(rect)
        // Opacity reaches full at half the width: dX 250 on a width of 1000 gives 0.5, which is
        // alpha 127.
        val percent = min(1f, abs(dX) / (c.width / 2f))

        val isHideType = viewHolder.itemViewType == ChannelDragAdapter.TYPE_CHANNEL
        val text: String
        // A hidden state (2, with or without the 4 bit) wins over the view type, so such a row
        // always offers unhide.
        val color: Int = if ((item.state and ChannelSettings.USER_TOPIC.inv()) == ChannelSettings.HIDDEN) {
            text = "Unhide channel"
            R.color.sport_green_dark
        } else if (isHideType) {
            text = "Hide channel"
            R.color.science_orange_dark
        } else {
            text = "Remove topic"
            R.color.showbiz_red_dark
        }
        val value = ResourcesCompat.getColor(resources, color, null)
        c.drawColor(Color.argb((255 * percent).toInt(), Color.red(value), Color.green(value), Color.blue(value)))
        val leftRightPadding = resources.getDimensionPixelSize(R.dimen.grid_4).toFloat()
        val textWidth = paint.measureText(text)
        // On a right swipe the text starts at the left padding. On a left swipe it ends at the
        // padding from the right edge.
        val textX = if (dX > 0) leftRightPadding else c.width - leftRightPadding - textWidth
        val centerY = rect.centerY().toFloat()

        // ascent is negative, so subtracting half of ascent plus descent centers the glyphs
        // vertically on centerY.
        c.drawText(text, textX, centerY - fontMetrics.ascent / 2 - fontMetrics.descent / 2, paint)
        // Restoring removes the clip, so later drawing on this canvas is not confined to the
        // strip.
        c.restore()
    }

    override fun isLongPressDragEnabled(): Boolean {
        return true
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return true
    }
}
