/*
 * Lays out a ChannelAdapter's items on a 12-column vertical grid and gives each item a span, so
 * items sharing a row split it evenly. ensureSpansPrecomputed walks the adapter and turns each
 * item's minimum width in dp into a column count, using the current width and the display density.
 * It then groups items into rows and caches one span per position. The cache is rebuilt on every
 * measure pass and whenever the adapter reports a full data change. The span lookup reads the
 * cache, and positions beyond it take the full row.
 */
package com.lanrezo.online.presentation.home.adapters;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface;
import com.lanrezo.online.presentation.home.generics.ChannelAdapter;
import com.lanrezo.online.presentation.home.pojo.ChannelItemData;

import java.util.LinkedList;
import java.util.List;

public class MolLayoutManager extends GridLayoutManager {

    /**
     * Span per adapter position, filled by ensureSpansPrecomputed.
     */
    private final List<Integer> mSpanCache = new LinkedList<>();
    private final float mDensity;
    private final GridLayoutManager.SpanSizeLookup mSpanSizeLookup = new GridLayoutManager.SpanSizeLookup() {

        @Override
        public int getSpanSize(int position) {
            return position < mSpanCache.size() ? mSpanCache.get(position) : getSpanCount();
        }
    };

    private final ChannelAdapter<?> mAdapter;

    public MolLayoutManager(Context context, ChannelAdapter<?> adapter) {
        // 12 span vertical grid, as the logic needs to know how many spans there are per row
        super(context, 12, VERTICAL, false);
        mDensity = context.getResources().getDisplayMetrics().density;

        setSpanSizeLookup(mSpanSizeLookup);

        mAdapter = adapter;
        this.mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                ensureSpansPrecomputed();
            }
        });
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new GridLayoutManager.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state,
                          int widthSpec, int heightSpec) {

        super.onMeasure(recycler, state, widthSpec, heightSpec);
        ensureSpansPrecomputed();
    }

    private void ensureSpansPrecomputed() {
        if (this.mAdapter != null) {
            mSpanCache.clear();
            // Pixels per column. Before the view has a width this is 0, so the float division
            // below yields infinity and every item with a positive width counts as full width.
            final int columnWidth = getWidth() / getSpanCount();

            // One slot per row index; bannerIndex can reach getCount() because the first item
            // already bumps it when its layout differs from the initial ARTICLE_BANNER.
            int[] columnsUsed = new int[this.mAdapter.getCount() + 1];
            int[] bannerOrder = new int[this.mAdapter.getCount()];

            // calculate how many items should be displayed per each row
            int byRow = 0;
            int bannerIndex = 0;
            ChannelItemData.ChannelItemLayout lastLayoutType = ChannelItemData.ChannelItemLayout.ARTICLE_BANNER;
            for (int i = 0; i < this.mAdapter.getCount(); i++) {
                Object item = this.mAdapter.getItem(i);
                if (!(item instanceof ChannelItemInterface))
                    continue;

                ChannelItemInterface channelItem = (ChannelItemInterface) item;
                int currentWidth = channelItem.getLayout().getMinWidth();

                // 0 and less means 12 columns as well
                if (currentWidth <= 0) {
                    // A non-positive width closes any partly filled row and marks its row as
                    // holding one item, which yields span 12.
                    if (byRow > 0)
                        bannerIndex += 1;
                    columnsUsed[bannerIndex] = 1;
                } else {
                    // A change of layout type always starts a new row.
                    if (lastLayoutType != channelItem.getLayout()) {
                        byRow = 0;
                        bannerIndex += 1;
                    }
                    // Converts dp to columns, rounding up in nearly every case. With density 3 and
                    // a 1080 px width (90 px per column), 100 dp gives 300/90 = 3.33; adding 0.49
                    // makes it round to 4.
                    currentWidth = Math.round((currentWidth * mDensity / columnWidth) + 0.49f);
                    // if the element is too wide, make it fit full 12 columns
                    if (currentWidth < 12) {
                        // Three such 4-column items fill a row exactly, and a fourth would reach
                        // 16, so it opens a new row. Items 12 columns or wider add nothing to the
                        // row's count and take whatever span the row ends with.
                        if (byRow + currentWidth > 12) {
                            bannerIndex += 1;
                            byRow = 0;
                        }
                        byRow += currentWidth;
                        columnsUsed[bannerIndex] += 1;
                    }
                }
                lastLayoutType = channelItem.getLayout();
                bannerOrder[i] = bannerIndex;
            }

            for (int i = 0; i < this.mAdapter.getCount(); i++) {
                if (this.mAdapter.getItem(i) instanceof ChannelItemInterface) {
                    // Items in a row split 12 evenly: three items get 4 each, and five get 12/5 =
                    // 2 by integer division. Items that aren't ChannelItemInterface take the whole
                    // row.
                    mSpanCache.add(12 / Math.max(1, columnsUsed[bannerOrder[i]]));
                } else {
                    mSpanCache.add(getSpanCount());
                }
            }
        }
    }
}
