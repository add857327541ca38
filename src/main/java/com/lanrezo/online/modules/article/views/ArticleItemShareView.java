/*
 * Renders an article's share bar: share buttons, a read-later toggle, and share and comment
 * counts, and turns taps into events. Share taps push integer codes into shareSubject, which
 * getShareObservable hands out. User changes to the read-later toggle come out of
 * getReadLaterObservable, and comment taps go straight to the CommentClickListener taken from the
 * callbacks in bind. A ShareController built in setArticleData is attached while the view sits in
 * a window and detached when it leaves, so setArticleData must come before attachment. Child views
 * are bound in onFinishInflate, which must precede any setter that touches them.
 */
package com.lanrezo.online.modules.article.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lanrezo.online.R;
import com.lanrezo.online.api.pojo.article.BaseComponent;
import com.lanrezo.online.api.pojo.article.ShareComponent;
import com.lanrezo.online.api.pojo.article.share.CommentStatusContent;
import com.lanrezo.online.dependency.AppDependencies;
import com.lanrezo.online.modules.article.adapter.ArticleComponentAdapter.ArticleComponentView;
import com.lanrezo.online.modules.article.callbacks.ArticleCallbacks;
import com.lanrezo.online.modules.article.data.ArticleData;
import com.lanrezo.online.modules.article.listeners.ArticleClickListeners.CommentClickListener;
import com.lanrezo.online.modules.article.views.ShareController.ShareTracker;
import com.lanrezo.online.modules.article.views.capabilities.InsetAware;
import com.lanrezo.online.modules.article.views.capabilities.PaddingAware;
import com.lanrezo.online.modules.gallery.views.GalleryShareView.GalleryState;
import com.lanrezo.online.rx.bindings.ReadLaterStatusStore;
import com.lanrezo.online.stores.prefs.article.ArticleStore;
import com.lanrezo.online.ui.ActivityUtils;
import com.lanrezo.online.ui.ChannelUtils;
import com.lanrezo.online.ui.ThemeUtils;
import com.lanrezo.online.widget.PriorityLayout;

import rx.Observable;

public class ArticleItemShareView
	extends PriorityLayout
	implements View.OnClickListener
		, ArticleComponentView
		, InsetAware
		, PaddingAware
		, ShareTracker  {
	
	/**
	 * Passing parent with attachToRoot false gives the root layout params from parent but leaves
	 * adding it to the caller.
	 */
	public static View createView(final Context context, final ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.view_article_item_share, parent, false);
	}
	
	private Button facebookButton;
	private ImageButton twitterButton;
	private ImageButton whatsAppButton;
	private ImageButton genericButton;
	private ToggleButton readLaterToggle;
    private TextView sharesValue;
    private TextView sharesLabel;
    private TextView commentsLabel;
	private TextView commentsValue;
	private ImageView commentIcon;

	// Config
	private boolean twitterVisible = true;
	private boolean twitterEnabled = true;

	// Callbacks
	private ShareController shareController;
	/**
	 * onClick pushes share codes into this field through call, and getShareObservable returns this
	 * same instance, so it lives as long as the view.
	 */
	private com.c.b.c<Integer> shareSubject = com.c.b.c.a();
	private CommentClickListener commentsClickListener;
	

	private int position;
	
	public ArticleItemShareView(final Context context) {
		super(context);
		init(context);
	}

	public ArticleItemShareView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ArticleItemShareView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	protected void init(final Context context) {
		
	}
	
	/**
	 * Replaces the controller with one built from the app's share provider, the hosting activity
	 * and articleData, then shows the comment count from the article's comment status. This must
	 * run before onAttachedToWindow, which calls attach on the controller.
	 */
	public void setArticleData(final ArticleData articleData) {
		this.shareController = ShareController.create(AppDependencies.getShareProvider(), ActivityUtils.getActivity(getContext()), articleData);
		setComments(articleData.getCommentStatus());
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		shareController.attach(this);
	}

	/**
	 * Only a count of exactly 1 switches the label to the singular string; any other count leaves
	 * the label text as already set. The value text is formatted by ChannelUtils.formatCount.
	 */
	public void setSharesValue(final int shares) {
		sharesValue.setText(ChannelUtils.formatCount(shares));
		if(shares == 1){
			sharesLabel.setText(getResources().getString(R.string.article_share_one));
		}
	}
	
	public void setCommentsValue(final int comments) {
		// Same rule as for shares: only a count of 1 changes the label, to the singular comment
		// string.
		commentsValue.setText(ChannelUtils.formatCount(comments));
		if(comments == 1){
			commentsLabel.setText(getResources().getString(R.string.article_comment_one));
		}
	}
	
	public void setSharesVisibility(final int visibility) {
		sharesValue.setVisibility(visibility);
		sharesLabel.setVisibility(visibility);
	}
	
	public void setCommentsVisibility(final int visibility) {
		commentsValue.setVisibility(visibility);
		commentsLabel.setVisibility(visibility);
		commentIcon.setVisibility(visibility);
	}
	
	public void setWhatsAppEnabled(final boolean whatsAppEnabled) {
		if(whatsAppEnabled) {
			whatsAppButton.setVisibility(View.VISIBLE);
		} else {
			whatsAppButton.setVisibility(View.GONE);
		}		
	}
	
	/**
	 * Unlike init(Context), this needs the bound children, so it must be called after inflation.
	 * It hides the share count and tints the comment label, value and icon with the theme's
	 * channelShareCommentsColor.
	 */
	public void init() {
		setSharesVisibility(View.GONE);
		int color = ThemeUtils.resolveColor(getContext().getTheme(), R.attr.channelShareCommentsColor);
		commentsLabel.setTextColor(color);
		commentsValue.setTextColor(color);
		commentIcon.setColorFilter(color);
	}
	
	public void setChannelColor(final int channelColor) {
	}

	public void setTwitterEnabled(final boolean twitterEnabled) {
		this.twitterEnabled = twitterEnabled;
		// The button is shown only when both flags are true; with twitterEnabled false it is GONE
		// whatever twitterVisible holds.
		twitterButton.setVisibility((twitterVisible && twitterEnabled) ? View.VISIBLE : View.GONE);
	}
	
	/*
	 * Input
	 */
	public void setPosition(final int position) {
		this.position = position;
	}
	public int getPosition() {
		return position;
	}
	
	/*
	 * Output
	 */
	@Override
	public Observable<Boolean> getReadLaterObservable() {
		// Only changes whose fromUser flag is true pass the filter. Each is mapped to the toggle's
		// new checked state, so subscribers get true when the user checks it and false when they
		// uncheck it.
		return ReadLaterStatusStore.changes(readLaterToggle)
				.filter(status -> status.fromUser == true)
				.map(status -> status.checked);  // Pass the new state on.
	}
	@Override
	public Observable<Integer> getShareObservable() {
		return shareSubject;
	}

	@Override
	public void setInReadLaterChecked(final boolean inReadLater) {
		readLaterToggle.setChecked(inReadLater);
	}
	
	
	
	/*
	 * Lifecycle
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// bindViews must run first, because postTouchDelegate and setClickListeners both
		// dereference the bound children.
		bindViews();
		postTouchDelegate();
		setClickListeners();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// The controller is released before the platform detach; it is non-null here only if
		// setArticleData ran earlier.
		shareController.detach();
		super.onDetachedFromWindow();
	}
	
	/*
	 * Helper
	 */
	
	private void postTouchDelegate() {
		// Expand the comment value's tap area to cover the comment icon and label.
		final View commentParent = (View) commentsValue.getParent();
		final ArticleItemShareView self = this;
		
		// Posted rather than run now because at onFinishInflate the children are not laid out yet
		// and their hit rectangles would be empty.
		commentParent.post(new Runnable() {
			@Override public void run() { self.expandTouchArea(commentParent); }
		});
	}
	
	/**
	 * Grows the comment value's hit rectangle: top from the icon, left from whichever of icon and
	 * label starts first, and bottom and right from the label. For example, an icon at
	 * (0,10,24,34) and a label at (30,12,120,30) give a rectangle from left 0, top 10 to right
	 * 120, bottom 30.
	 */
	private void expandTouchArea(final View commentParent) {
		
		final Rect commentIconRect = new Rect();
		commentIcon.getHitRect(commentIconRect);

		final Rect commentLabelRect = new Rect();
		commentsLabel.getHitRect(commentLabelRect);
		
		final Rect commentValueRect = new Rect();
		commentsValue.getHitRect(commentValueRect);
		commentValueRect.top = commentIconRect.top;
		commentValueRect.left = Math.min(commentIconRect.left, commentLabelRect.left);
		commentValueRect.bottom = commentLabelRect.bottom;
		commentValueRect.right = commentLabelRect.right;
		
		// Taps on commentParent that land in the rectangle are redirected to commentsValue, whose
		// click listener is this view's onClick.
		commentParent.setTouchDelegate(new TouchDelegate(commentValueRect, commentsValue));
		
	}
	
	/*
	 * Bindings and listeners
	 */
	
	private void bindViews() {
		facebookButton = (Button) findViewById(R.id.share_facebook_button);
		twitterButton = (ImageButton) findViewById(R.id.share_twitter_button);
		whatsAppButton = (ImageButton) findViewById(R.id.share_whats_app_button);
		genericButton = (ImageButton) findViewById(R.id.share_generic_button);
		readLaterToggle = (ToggleButton) findViewById(R.id.toggle_read_later);

		sharesValue = (TextView) findViewById(R.id.share_number_value);
		sharesLabel = (TextView) findViewById(R.id.share_number_label);
		commentsLabel = (TextView) findViewById(R.id.share_comments_number_label);
		commentsValue = (TextView) findViewById(R.id.share_comments_value);
		commentIcon = (ImageView) findViewById(R.id.ic_comment);
	}
	
	private void setClickListeners() {
		facebookButton.setOnClickListener(this);
		twitterButton.setOnClickListener(this);
		whatsAppButton.setOnClickListener(this);
		genericButton.setOnClickListener(this);
		commentsValue.setOnClickListener(this);
		readLaterToggle.setOnClickListener(this);
	}
	
	@Override
	public void onClick(final android.view.View view) {
		// The comment branch returns first, so a comments tap never reaches the share codes. With
		// no comments listener set, the tap falls through, matches no share button and does
		// nothing.
		if(commentsClickListener != null && (view == commentsValue || view == commentIcon || view == commentsLabel)){
			commentsClickListener.onCommentsClick();
			return;
		}
		
		// Each button pushes one fixed integer code, and setState tests the same code per button
		// with isShareEnabled, so a button's code must match in both places.
		if(view == facebookButton) {
			shareSubject.call(3);
		} else if(view == twitterButton) {
			shareSubject.call(4);
		} else if(view == whatsAppButton) {
			shareSubject.call(6);
		} else if(view == genericButton) {
			shareSubject.call(2);
		}
		
	}

	@Override
	public void setInsets(final int left, final int top, final int right, final int bottom) {
	}

	@Override public void setComfortInset(final int inset) { }
	
	
	@Override
	public void bind(final ArticleStore articleStore, final BaseComponent component, final ArticleCallbacks callbacks) {
		// The comments listener is taken from the callbacks on every bind; onClick checks it for
		// null before use.
		this.commentsClickListener = callbacks.getCommentsClickListener();

		// Throws ClassCastException if the component is not a ShareComponent.
		ShareComponent shareComponent = (ShareComponent) component;
		setComments(shareComponent.getContent().getComments());
		final int shares = shareComponent.getContent().getSocial().getShareCount();
		setSharesValue(shares);
		// Counts of 10 or fewer hide the share count, so 10 is hidden while 11 keeps the current
		// visibility. Nothing here makes the count visible again after init() hid it.
		if(shares <= 10) {
			setSharesVisibility(View.GONE);
		}
		setChannelColor(articleStore.getChannelColor());
	}
	
	private void setComments(final CommentStatusContent commentStatusContent){
		setCommentsValue(commentStatusContent.getCount());
		// Comments are shown only when CommentStatusContent.canReadComments accepts the status;
		// the count text is set either way.
		setCommentsVisibility(CommentStatusContent.canReadComments(commentStatusContent) ? View.VISIBLE : View.GONE);
	}
	
	@Override
	public void setState(final GalleryState state) {
		// Each button is visible only if the state enables its code. This does not consult
		// twitterEnabled, so a later setTwitterEnabled call can override the Twitter result.
		facebookButton.setVisibility(state.isShareEnabled(3) ? View.VISIBLE : View.GONE);
		twitterButton.setVisibility(state.isShareEnabled(4) ? View.VISIBLE : View.GONE);
		whatsAppButton.setVisibility(state.isShareEnabled(6) ? View.VISIBLE : View.GONE);
		genericButton.setVisibility(state.isShareEnabled(2) ? View.VISIBLE : View.GONE);
	}
}
