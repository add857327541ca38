/*
 * Renders one ImageComponent of an article: the image in a MolImageView at the component's
 * height-to-width ratio, an optional caption, a divider and a "+N" count badge. bind fills these
 * from the component's ImageVO and takes the image click listener from the callbacks, while the
 * badge count and the click position come from separate setters. Taps on the image or the caption
 * both report the stored position. Child views are looked up in onFinishInflate, so every setter
 * needs the view to be inflated from its layout first.
 */
package com.lanrezo.online.modules.article.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrezo.online.R;
import com.lanrezo.online.api.pojo.article.BaseComponent;
import com.lanrezo.online.api.pojo.article.ImageComponent;
import com.lanrezo.online.modules.article.adapter.ArticleComponentAdapter.ArticleComponentView;
import com.lanrezo.online.modules.article.callbacks.ArticleCallbacks;
import com.lanrezo.online.modules.article.listeners.ArticleClickListeners.ImageClickListener;
import com.lanrezo.online.modules.article.views.interfaces.InsetAware;
import com.lanrezo.online.modules.article.views.interfaces.PaddingAware;
import com.lanrezo.online.modules.justpics.data.ImageVO;
import com.lanrezo.online.stores.prefs.article.ArticleStore;
import com.lanrezo.online.ui.StringUtils;
import com.lanrezo.online.widget.MolImageView;

public class ArticleItemImageView extends RelativeLayout implements View.OnClickListener,  ArticleComponentView ,InsetAware, PaddingAware {

    private MolImageView image;
    private TextView countView;
    private TextView caption;
    private ImageClickListener imageClickListener;
    /**
     * Index reported on click. bind does not set it, so it has to come from setImagePosition.
     */
    private int position;
    private int imageCount;
    private View divider;
    /**
     * bind clears this when the image is too flat. Because it is combined with imageCount in one
     * place, calling setImageCount and bind in either order gives the same badge state.
     */
    private boolean countVisible = true;


    public ArticleItemImageView(Context context) {
        super(context);
        init(context);
    }

    public ArticleItemImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ArticleItemImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    protected  void init(Context context){

    }

    private void bindClickListeners() {
        caption.setOnClickListener(this);
        image.setOnClickListener(this);
    }




    public static View inflate(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.view_article_item_image, parent, false);
    }


    public void setAspectRatio(float ratio){
        image.setAspectRatio(ratio);
    }

    public void setImageUrl(String newUrl) {
        image.loadImage(newUrl);
    }

    public void setCaption(String text) {
        caption.setText(text);
    }

    public void setImageCount(int imageCount){
        this.imageCount = imageCount;
        countView.setText("+"+this.imageCount);
        updateCountVisibility();
    }

    private void updateCountVisibility() {
        // The badge is shown only when both conditions hold; for example, a count of 2 with
        // countVisible false stays hidden.
        countView.setVisibility(imageCount > 0 && countVisible ? View.VISIBLE : View.GONE);
    }


    public void setCaptionVisibility(int visibility){
        caption.setVisibility(visibility);
    }

    public void setImageClickListener(ImageClickListener listener) {
        this.imageClickListener = listener;
    }

    public void setImagePosition(int position) {
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(imageClickListener != null) {
            v.getId();
            // Image and caption taps are not told apart; both report the same position.
            imageClickListener.onImageClick(position);
        }
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
        bindClickListeners();
    }

    protected void bindViews() {
        image = findViewById(android.R.id.primary);
        countView = findViewById(android.R.id.hint);
        caption = findViewById(android.R.id.text1);
        divider = findViewById(R.id.divider);
    }


    @Override
    public void setContentPadding(int left, int top, int right, int bottom) {
            caption.setPadding(left, top, right, bottom);
    }

    public void setDividerVisibility(boolean visibility){
        divider.setVisibility(visibility ? VISIBLE : GONE);
    }

    @Override
    public void setComfortInset(int startInset) {
        // Divider and caption get the same inset on both sides, and their layout params are
        // changed in place.
        MarginLayoutParams layoutParamsD = (MarginLayoutParams) divider.getLayoutParams();
        layoutParamsD.leftMargin = startInset;
        layoutParamsD.rightMargin = startInset;
        MarginLayoutParams layoutParamsT = (MarginLayoutParams) caption.getLayoutParams();
        layoutParamsT.leftMargin = startInset;
        layoutParamsT.rightMargin = startInset;
    }

    @Override
    public void bind(ArticleStore store, BaseComponent component,  ArticleCallbacks callbacks) {
        // The cast assumes only ImageComponents are bound here. A null ImageVO leaves every child
        // as it was, so a reused view keeps the previous image's content.
        ImageVO img = ((ImageComponent)component).getContent();
        if(img!=null){
            int width = img.width;
            int height = img.height;
            // An empty caption hides the caption view instead of showing blank text.
            if(StringUtils.isEmpty(img.caption)){
                setCaptionVisibility(GONE);
            }else{
                setCaption(img.caption);
                setCaptionVisibility(VISIBLE);
            }
            setImageClickListener(callbacks.getImageClickListener());
            // Float division: 1000 wide by 562 high gives 0.562. A width of 0 gives Infinity when
            // the height is positive, and NaN when the height is 0 too.
            float ratio = (float) height / width;
            setAspectRatio(ratio);
            // Only images taller than this ratio keep the badge. 0.562 shows it, while 1000 by 200
            // (0.2) hides it, and so does NaN, because any comparison with NaN is false.
            countVisible = ratio > 0.20504732f;
            updateCountVisibility();
            setImageUrl(img.url);
        }
    }
}
