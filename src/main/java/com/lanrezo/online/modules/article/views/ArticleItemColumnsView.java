/*
 * Lays out a columns component as a horizontal strip of cards, each card stacking one column's
 * components vertically. bind records the callbacks, source id, nesting flag and component, then
 * resets the stored width. The next onMeasure reads the width and loads the columns, so card
 * widths can depend on it. Each column holder owns a private ArticleComponentAdapter that it uses
 * to create and bind item views by hand into its card, never as a RecyclerView adapter.
 */
package com.lanrezo.online.modules.article.views;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lanrezo.online.R;
import com.lanrezo.online.api.pojo.article.BaseComponent;
import com.lanrezo.online.api.pojo.article.ColumnsComponent;
import com.lanrezo.online.modules.article.adapter.ArticleComponentAdapter;
import com.lanrezo.online.modules.article.adapter.ArticleComponentAdapter.ArticleComponentView;
import com.lanrezo.online.modules.article.callbacks.ArticleCallbacks;
import com.lanrezo.online.modules.article.data.ArticleData;
import com.lanrezo.online.modules.article.views.padding.PaddingAware;
import com.lanrezo.online.modules.article.views.fashion.FashionTouchListener;
import com.lanrezo.online.stores.prefs.article.ArticleStore;

import java.util.LinkedList;
import java.util.List;

public class ArticleItemColumnsView extends FrameLayout implements ArticleComponentView, PaddingAware {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    public static View createView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.view_article_item_columns, parent, false);
    }
    /**
     * Set by bind and read by onMeasure while the stored width is 0, so a measure that runs before
     * the first bind would dereference it while null.
     */
    private BaseComponent content;
    private ColumnsAdapter adapter;

    public ArticleItemColumnsView(Context context) {
        this(context, null);
    }

    public ArticleItemColumnsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleItemColumnsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The recycler, layout manager and adapter are created only here, so bind must come after
     * inflation.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initRecycler(getContext());
    }

    private void initRecycler(Context context) {
        recyclerView = (RecyclerView) findViewById(R.id.rv_columns);
        recyclerView.setOnTouchListener(new FashionTouchListener());
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);

    }

    private ColumnsAdapter createAdapter() {
        return new ColumnsAdapter();
    }

    @Override
    public void bind(ArticleStore sourceStore, BaseComponent component, ArticleCallbacks callbacks) {
        // The callbacks go into the adapter's store field and are handed to every column holder
        // when it binds.
        adapter.setStore(callbacks);
        // The source id reaches only holders created after this call, since each holder captures
        // it in its constructor.
        adapter.setSourceId(sourceStore.getSourceId());
        adapter.setNested(callbacks.isNested());
        this.content = component;
        // Zero marks the width as unknown, so the next onMeasure reloads both width and columns
        // for the new component.
        adapter.setContainerWidth(0);
        adapter.notifyDataSetChanged();
    }

    /**
     * Loads columns once per bind: the width comes from the measure spec size, and setColumns
     * triggers a rebind. If the spec size is itself 0, the stored width stays 0 and the load
     * repeats on every measure.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adapter.getContainerWidth() == 0) {
            adapter.setContainerWidth(MeasureSpec.getSize(widthMeasureSpec));
            adapter.setColumns(((ColumnsComponent) content).getContent().getColumns());
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Keeps its own copy of the column lists and sizes each card from containerWidth, which must
     * be set before cards are created.
     */
    class ColumnsAdapter extends RecyclerView.Adapter<ColumnViewHolder> {

        private boolean nested = false;
        private List<List<BaseComponent>> columns = new LinkedList<>();
        private ArticleCallbacks store;

        private ColumnsAdapter() {
        }

        void setNested(boolean nested) {
            this.nested = nested;
        }

        private String sourceId;
        private int containerWidth;

        @Override
        public ColumnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            CardView cardView = new CardView(getContext());
            RecyclerView.LayoutParams lp = layoutManager.generateDefaultLayoutParams();
            Resources res = getResources();
            // Cards take 70% of the container, capped at article_max_column_width. For example, a
            // 1000 px container with a 600 px cap gives 600, and an 800 px container gives 560.
            lp.width = (int) Math.min(containerWidth * 0.7f, res.getDimensionPixelSize(R.dimen.article_max_column_width));

            cardView.setLayoutParams(lp);

            LinearLayout wrap = new LinearLayout(getContext());
            wrap.setOrientation(LinearLayout.VERTICAL);

            // bindItems fetches this container as child 0, so nothing may be added to the card
            // ahead of it.
            cardView.addView(wrap);
            cardView.setContentPadding(0, 0, 0, res.getDimensionPixelSize(R.dimen.grid_3));

            return new ColumnViewHolder(cardView, sourceId);

        }

        @Override
        public void onBindViewHolder(ColumnViewHolder holder, int position) {
            holder.bindItems(columns.get(position), store, nested);

            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();

            // Every card gets a left margin but only the last gets a right one. Neighbouring cards
            // are therefore separated by a single grid_2 gap, and both ends of the strip have one.
            lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.grid_2);
            lp.rightMargin = position == getItemCount() - 1 ? getResources().getDimensionPixelSize(R.dimen.grid_2) : 0;
            lp.topMargin = getResources().getDimensionPixelSize(R.dimen.grid_2);
            lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.grid_2);
        }

        @Override
        public int getItemCount() {
            return columns.size();
        }

        /**
         * Copies the elements into the adapter's own list, so later changes to the caller's list
         * are not seen.
         */
        public void setColumns(List<List<BaseComponent>> columns) {
            this.columns.clear();
            this.columns.addAll(columns);
            notifyDataSetChanged();
        }

        public void setSourceId(String sourceId) {
            this.sourceId = sourceId;
        }

        void setStore(ArticleCallbacks store) {
            this.store = store;
        }

        void setContainerWidth(int containerWidth) {
            this.containerWidth = containerWidth;
        }

        int getContainerWidth() {
            return containerWidth;
        }
    }

    private class ColumnViewHolder extends RecyclerView.ViewHolder {

        /**
         * Never attached to a RecyclerView; it only creates and binds the views placed in this
         * card.
         */
        private final ArticleComponentAdapter contentAdapter;

        ColumnViewHolder(View itemView, String sourceId) {
            super(itemView);
            // Built once per holder, with the source id current at creation and an empty
            // ArticleData.
            contentAdapter = new ArticleComponentAdapter(getContext(), sourceId);

            ArticleData articleData = new ArticleData.Builder()
                    .build();

            contentAdapter.setData(articleData);
            contentAdapter.setDataCallbacks(new ArticleComponentAdapter.DataCallbacks(articleData));
        }

        public void bindItems(List<BaseComponent> items, ArticleCallbacks callbacks, boolean nested) {


            // The empty list is handed to contentAdapter first and filled afterwards by
            // buildItems. The loop below then binds by index into this same list.
            List<ArticleComponentAdapter.ComponentItem> adapterItems = new LinkedList<>();
            contentAdapter.setItems(adapterItems);
            contentAdapter.setArticleCallbacks(callbacks);
            ArticleComponentAdapter.DataCallbacks dummyCallbacks = new ArticleComponentAdapter.DataCallbacks(new ArticleData.Builder().build());
            ArticleComponentAdapter.buildItems(dummyCallbacks, items, adapterItems, false, nested);

            // The card holds a single vertical container for the column's item views
            ViewGroup wrap = (ViewGroup) ((ViewGroup) itemView).getChildAt(0);
            // Holders are recycled, so the previous column's views are cleared before the new ones
            // are added.
            wrap.removeAllViews();

            for (int j = 0; j < adapterItems.size(); j++) {
                ArticleComponentAdapter.ComponentItem item = adapterItems.get(j);
                // A new view holder is created for every item on every bind, and no views are
                // reused between binds.
                RecyclerView.ViewHolder vh = contentAdapter.onCreateViewHolder(wrap, item.type.ordinal());

                // Full width with wrapped height, so the items stack vertically inside the card.
                vh.itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                contentAdapter.onBindViewHolder(vh, j);
                wrap.addView(vh.itemView);
            }
        }
    }

    /**
     * Padding requests are ignored, and cards get their spacing from the margins set in
     * onBindViewHolder.
     */
    @Override
    public void applyContentPadding(int left, int top, int right, int bottom) {

    }

}
