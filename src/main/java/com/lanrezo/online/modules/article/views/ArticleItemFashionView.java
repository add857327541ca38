/*
 * Shows one fashion-article card. After inflation, onFinishInflate looks up every child view, and
 * bind needs that done first. bind then picks one product entry for the device country, fills the
 * headline, image, price and paragraph text, and wires the buy and read-more actions. It ends by
 * building a paged carousel of related products. The carousel's left and right arrows and its dot
 * indicator follow page changes through pageChangeListener. setupRelatedProducts calls that
 * listener by hand so the arrows match the first page as soon as the card is bound.
 */
package com.lanrezo.online.modules.article.views;

import android.content.Context;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrezo.online.R;
import com.lanrezo.online.api.pojo.article.BaseComponent;
import com.lanrezo.online.api.pojo.article.FashionComponent;
import com.lanrezo.online.api.pojo.fff.Product;
import com.lanrezo.online.api.pojo.fff.ProductImageDescription;
import com.lanrezo.online.dependency.AppDependencies;
import com.lanrezo.online.modules.article.adapter.ArticleComponentAdapter;
import com.lanrezo.online.modules.article.callbacks.ArticleCallbacks;
import com.lanrezo.online.modules.article.listeners.ArticleClickListeners;
import com.lanrezo.online.stores.article.data.ArticleStore;
import com.lanrezo.online.ui.fonts.FontUtil;
import com.lanrezo.online.utils.StringUtils;
import com.lanrezo.online.utils.ThemeUtils;
import com.lanrezo.online.widget.DotPageIndicator;
import com.lanrezo.online.widget.MolImageView;

import java.util.Collections;
import java.util.List;

/**
 * This class is for fashion, femail
 */
public class ArticleItemFashionView extends FrameLayout implements ArticleComponentAdapter.ArticleComponentView {

    /**
     * Inflates the card layout without attaching it to parent (attachToRoot is false), so the
     * caller must add the returned view itself.
     */
    public static View createView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(com.lanrezo.online.R.layout.view_article_item_fashion, parent, false);
    }

    private TextView titleView;
    private TextView priceView;
    private MolImageView productImageView;
    private TextView productTitleView;
    private TextView productDescriptionView;
    private TextView firstParagraphView;
    private TextView bodyView;
    private View buyButton;
    private View readMoreButton;
    private View expandView;
    private TextView relatedTitleView;
    private ViewPager relatedPager;
    private RelatedProductsAdapter relatedAdapter;
    private DotPageIndicator dotIndicator;
    private ImageView arrowLeftView;
    private ImageView arrowRightView;

    /**
     * The entry chosen by the latest bind. openProductUrl and setupRelatedProducts read it, so it
     * must be set before either runs.
     */
    private ProductImageDescription selectedProduct;

    public ArticleItemFashionView(Context context) {
        super(context);
        initialize(context);
    }

    public ArticleItemFashionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ArticleItemFashionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
    }

    /**
     * Child views only exist once inflation is complete, so the lookups happen here and not in the
     * constructors.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        bindViews();
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.title);


        // Resolves the bundled font to an index first, then asks FontUtil for the Typeface at that
        // index.
        int fontIndex = FontUtil.getFontIndex(getContext(), "font/miller_semi_bold.otf");
        titleView.setTypeface(FontUtil.getTypeface(fontIndex));


        priceView = (TextView) findViewById(R.id.tv_price);

        productImageView = (MolImageView) findViewById(R.id.im_product);
        productTitleView = (TextView) findViewById(R.id.product_title);
        productDescriptionView = (TextView) findViewById(R.id.product_description);
        firstParagraphView = (TextView) findViewById(R.id.text1);
        bodyView = (TextView) findViewById(R.id.text2);
        buyButton = findViewById(R.id.btn_buy);
        readMoreButton = findViewById(R.id.btn_read_more);
        expandView = findViewById(R.id.expand);
        relatedTitleView = (TextView) findViewById(R.id.tv_related_title);
        relatedPager = (ViewPager) findViewById(R.id.fashion_related_pager);

        dotIndicator = (DotPageIndicator) findViewById(R.id.dot_indicator);

        arrowLeftView = (ImageView) findViewById(R.id.im_arrow_left);
        arrowRightView = (ImageView) findViewById(R.id.im_arrow_right);
        // Each arrow moves the pager one item. onPageSelected disables an arrow at either end, so
        // a disabled arrow's listener does not fire.
        arrowLeftView.setOnClickListener(this::scrollToPrevious);
        arrowRightView.setOnClickListener(this::scrollToNext);

        // The pager feeds two listeners: the dot indicator tracks the position, and
        // pageChangeListener recolours and enables the arrows.
        relatedPager.addOnPageChangeListener(dotIndicator);
        relatedPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Both colours are resolved once, from the context theme, when the view is constructed. Later
     * theme changes are not picked up.
     */
    final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        int accentColor = ThemeUtils.resolveColor(getContext().getTheme(), R.attr.articleFemailFashionAccent);
        int disabledColor = ThemeUtils.resolveColor(getContext().getTheme(), R.attr.articleFemailFashionDisabled);

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            boolean canGoPrevious = position > 0;
            // The last reachable position is getPageCount() - 1. For example, 5 products at 2 per
            // page give 4 positions, so at position 3 canGoNext is false.
            boolean canGoNext = position < relatedAdapter.getPageCount() - 1;

            DrawableCompat.setTint(arrowLeftView.getDrawable(), canGoPrevious ? accentColor : disabledColor);
            DrawableCompat.setTint(arrowRightView.getDrawable(), canGoNext ? accentColor : disabledColor);

            arrowLeftView.setEnabled(canGoPrevious);
            arrowRightView.setEnabled(canGoNext);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void scrollToPrevious(View view) {
        // ViewPager clamps the requested item to its valid range, so a step past either end stays
        // in place.
        relatedPager.setCurrentItem(relatedPager.getCurrentItem() - 1);
    }

    private void scrollToNext(View view) {
        relatedPager.setCurrentItem(relatedPager.getCurrentItem() + 1);
    }

    @Override
    public void bind(ArticleStore store, BaseComponent component, ArticleCallbacks callbacks) {

        // The adapter must pass a FashionComponent here; any other subtype fails this cast.
        FashionComponent fashionComponent = (FashionComponent) component;

        List<ProductImageDescription> products = fashionComponent.getContent();

        // Falls back to the first entry when no entry matches the device country. An empty list
        // leaves the view unbound.
        if (products.isEmpty()) return;
        selectedProduct = products.get(0);
        // country.equalsIgnoreCase returns false for a null geo, so entries without a geo are
        // simply skipped.
        String country = AppDependencies.getInstance().getCountryCode();
        for (ProductImageDescription product : products) {
            if (country.equalsIgnoreCase(product.getGeo())) {
                selectedProduct = product;
                break;
            }
        }

        titleView.setText(selectedProduct.getHeadline());
        productImageView.loadImage(selectedProduct.getProduct().getImage());
        productTitleView.setText(selectedProduct.getProduct().getHeadline());

        if (StringUtils.isEmpty(selectedProduct.getProduct().getDescription())) {
            productDescriptionView.setVisibility(GONE);
        } else {
            productDescriptionView.setVisibility(VISIBLE);
            productDescriptionView.setText(selectedProduct.getProduct().getDescription());
        }

        // The "GB" entry (any case) gets the pound price string. Every other geo, including the
        // fallback entry, gets the dollar one. The related carousel reuses the same choice.
        int currencyResId = selectedProduct.getGeo().equalsIgnoreCase("GB") ? R.string.price_gbp : R.string.price_usd;
        setPrice(priceView, selectedProduct.getProduct(), currencyResId);
        // With no content entries the first paragraph is not set, so it keeps whatever text it
        // already had.
        if (selectedProduct.getContent().size() > 0) {
            firstParagraphView.setText(selectedProduct.getContent().get(0));
        }

        StringBuilder body = new StringBuilder();
        // Entries after the first are joined with blank lines. For example, content [a, b, c]
        // yields "b\n\nc", and the first entry goes only to firstParagraphView.
        for (int i = 1, c = selectedProduct.getContent().size(); i < c; i++) {
            body.append(selectedProduct.getContent().get(i));
            body.append(i < c - 1 ? "\n\n" : "");
        }
        bodyView.setText(body.toString().trim());

        ArticleClickListeners.ArticleWebLinkListener webListener = callbacks.getWebListener();

        // The buy button and the product description share one listener, so tapping either opens
        // the same product URL.
        OnClickListener buyListener = v -> openProductUrl(webListener, v);
        buyButton.setOnClickListener(buyListener);
        productDescriptionView.setOnClickListener(buyListener);
        // Read more only ever hides itself and reveals expandView. Nothing in this class reverses
        // it.
        readMoreButton.setOnClickListener(this::onReadMoreClicked);

        relatedTitleView.setText(selectedProduct.getRelatedTitle());
        setupRelatedProducts(currencyResId, webListener);

    }

    /**
     * Reads selectedProduct at click time, so the URL always belongs to the most recent bind.
     */
    private void openProductUrl(ArticleClickListeners.ArticleWebLinkListener webListener, View v) {
        webListener.openUrl(selectedProduct.getProduct().getUrl());
    }

    private void onReadMoreClicked(View view) {
        showExpandedDetails();
    }

    /**
     * Shared with the related-products adapter. A non-empty price fills the currency string
     * resource. An empty price hides the view.
     */
    private static void setPrice(TextView tvPrice, Product product, int currencyResId) {
        if (!StringUtils.isEmpty(product.getPrice())) {
            tvPrice.setText(tvPrice.getResources().getString(currencyResId, product.getPrice()));
            tvPrice.setVisibility(VISIBLE);
        } else {
            tvPrice.setVisibility(GONE);
        }
    }

    private void setupRelatedProducts(int currencyResId, ArticleClickListeners.ArticleWebLinkListener webListener) {

        // Items per visible page come from an integer resource, which can vary by configuration.
        int pageSize = getResources().getInteger(R.integer.fashion_related_product_per_page);
        // A null related list becomes an empty list, so the adapter never has to deal with null.
        relatedAdapter = new RelatedProductsAdapter(selectedProduct.getRelated() != null ? selectedProduct.getRelated() : Collections.<Product>emptyList(), webListener, currencyResId, pageSize);
        relatedPager.setAdapter(relatedAdapter);

        dotIndicator.setTotal(relatedAdapter.getPageCount());

        // Sets the arrows for page 0 straight away. With no related products and 2 per page,
        // getPageCount() is -1, so both canGoPrevious and canGoNext are false and both arrows end
        // up disabled.
        pageChangeListener.onPageSelected(0);
    }

    private void showExpandedDetails() {
        readMoreButton.setVisibility(GONE);
        expandView.setVisibility(VISIBLE);
    }

    /**
     * Creates one pager item per related product. Each item is 1/productsPerPage of the pager
     * width, so several show side by side.
     */
    private static class RelatedProductsAdapter extends PagerAdapter {

        private final List<Product> products;
        private final ArticleClickListeners.ArticleWebLinkListener webListener;
        private final int priceResId;
        private final int productsPerPage;

        private RelatedProductsAdapter(List<Product> products, ArticleClickListeners.ArticleWebLinkListener webListener, int currencyResId, int productsPerPage) {
            this.products = products;
            this.webListener = webListener;
            this.priceResId = currencyResId;
            this.productsPerPage = productsPerPage;
        }

        @Override
        public int getCount() {
            // Counts products, not pages. getPageCount derives the page count from this.
            return products.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the item view itself, so the key and the view are the same
            // object.
            return view == object;
        }

        @Override
        public float getPageWidth(int position) {
            // For example, 3 per page gives each item 0.33 of the pager width.
            return 1F / productsPerPage;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            Product product = products.get(position);

            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_fashion_related, container, false);

            MolImageView imageView = (MolImageView) view.findViewById(R.id.im_product);
            imageView.loadImage(product.getImage());

            Button buyButton = (Button) view.findViewById(R.id.btn_buy);
            // Each item opens its own product's URL through the card's shared web listener.
            buyButton.setOnClickListener(v -> openProductUrl(product, v));

            setPrice((TextView) view.findViewById(R.id.tv_price), product, priceResId);

            container.addView(view);

            return view;
        }


        private void openProductUrl(Product product, View v) {
            webListener.openUrl(product.getUrl());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes exactly the view that instantiateItem returned as the key.
            container.removeView((View) object);
        }

        /**
         * The number of start positions that still show a full page of items. For example, 5
         * products at 2 per page give 5 - 2 + 1 = 4.
         */
        public int getPageCount() {
            return getCount() - productsPerPage + 1;
        }
    }
}
