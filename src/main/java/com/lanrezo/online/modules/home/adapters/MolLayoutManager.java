/*
 * Gives each adapter position a span size in a vertical grid of GRID_ROW_SIZE spans, so channel
 * items that share a row split it evenly. The spanSizes list is rebuilt after every measure pass
 * and whenever the adapter reports a whole-set change. The lookup reads from that list, and
 * positions beyond it fall back to b(). The rebuild runs in two passes: the first groups items
 * into rows by layout and minimum width, and the second gives each item GRID_ROW_SIZE divided by
 * its row's item count.
 */
package com.lanrezo.online.modules.home.adapters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.lanrezo.online.modules.home.adapters.channel.item.ChannelItem;
import com.lanrezo.online.modules.home.list.ItemAdapter;
import com.lanrezo.online.modules.home.pojo.ChannelItemData;

import java.util.LinkedList;
import java.util.List;

public class MolLayoutManager extends GridLayoutManager {
    private static final int GRID_ROW_SIZE = 12;

    /**
     * Span size per adapter position, filled in position order by updateSpanSizes; empty until the
     * first rebuild.
     */
    private List<Integer> spanSizes = new LinkedList<>();
    private final float density;

    private ItemAdapter<?> adapter;

    private final SpanSizeLookup spanSizeLookup = new SpanSizeLookup() {
        @Override
        public int getSpanSize(final int position) {

            if (position < spanSizes.size()) {
                return spanSizes.get(position);
            } else {
                return MolLayoutManager.this.b();
            }
        }
    };

    public MolLayoutManager(final Context context, final ItemAdapter<?> itemAdapter) {
        super(context, GRID_ROW_SIZE, GridLayoutManager.VERTICAL, false);
        density = context.getResources().getDisplayMetrics().density;
        this.setSpanSizeLookup(spanSizeLookup);
        adapter = itemAdapter;
        // Only the whole-set onChanged callback triggers a rebuild; range notifications leave
        // spanSizes unchanged until the next measure pass.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateSpanSizes();
            }
        });
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new GridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onMeasure(final RecyclerView.Recycler recycler, final RecyclerView.State state, final int widthSpec, final int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);
        // Rebuilt on each measure pass so span sizes follow the current width.
        updateSpanSizes();
    }

    private void updateSpanSizes() {
        if (adapter == null) {
            return;
        }

        spanSizes.clear();
        int columnWidth = getWidth() / b();
        // widthRatios counts items per group. groupIndex rises by at most one per item, so it
        // never exceeds the item count, which is why there is an extra slot. groupsMap maps each
        // position to its group, and non-channel positions keep group 0.
        int[] widthRatios = new int[adapter.getDataItemCount() + 1];
        int[] groupsMap = new int[adapter.getDataItemCount()];

        int filledGridRowSize = 0;
        int groupIndex = 0;
        // Starting from EDITORIAL_BANNER means a leading EDITORIAL_BANNER item stays in group 0
        // instead of opening group 1.
        ChannelItemData.ChannelItemLayout currentGroup = ChannelItemData.ChannelItemLayout.EDITORIAL_BANNER;

        //FIRST PASS
        for (int position = 0; position < adapter.getDataItemCount(); position++) {
            Object item = adapter.getItem(position);
            if (item instanceof ChannelItem) {
                ChannelItem channelItem = (ChannelItem) item;
                if (channelItem.getLayout().getMinWidth() > 0) {
                    //Defining group
                    if (currentGroup != channelItem.getLayout()) {
                        // A change of layout always starts a new row.
                        groupIndex++;
                        filledGridRowSize = 0;
                    }

                    // Adding 0.49 before rounding rounds up unless the fraction is under 0.01.
                    // Example: a 320 dp minimum at density 2 is 640 px; with 100 px columns, 6.4
                    // becomes 7 columns.
                    int columnFraction = Math.round((((float) channelItem.getLayout().getMinWidth() * density) / columnWidth) + 0.49f);
                    // Items needing the whole row or more are not counted, so their group keeps a
                    // count of 0 and the second pass gives them GRID_ROW_SIZE spans.
                    if (columnFraction < GRID_ROW_SIZE) {
                        // Defining where should transition to next row occur
                        if ((filledGridRowSize + columnFraction) > GRID_ROW_SIZE) {
                            // Example: 7 columns already filled plus 7 more exceeds 12, so this
                            // item opens the next row.
                            groupIndex++;
                            filledGridRowSize = 0;
                        }

                        filledGridRowSize += columnFraction;
                        widthRatios[groupIndex]++;
                    }
                } else {
                    // Items with no minimum width get a row of their own, counted as 1.
                    if(filledGridRowSize > 0) groupIndex++;
                    widthRatios[groupIndex] = 1;
                }
                groupsMap[position] = groupIndex;
                currentGroup = channelItem.getLayout();
            }
        }

        //SECOND PASS
        for (int position = 0; position < adapter.getDataItemCount(); position++) {
            if (adapter.getItem(position) instanceof ChannelItem) {
                // Math.max covers groups with a count of 0. Example: three items in one group get
                // 12 / 3 = 4 spans each.
                spanSizes.add(GRID_ROW_SIZE / Math.max(1, widthRatios[groupsMap[position]]));
            } else {
                spanSizes.add(b());
            }
        }
    }
}
