/*
 * Shows a "previous article" and a "next article" teaser, each made of a label strip and a card
 * with title, caption and thumbnail. bindViews looks up the children in onFinishInflate, so the
 * setters and listeners only take effect once the view has been inflated from XML. The
 * previous-side views are optional and checked for null throughout, but the layout must contain
 * the next-side views because they are used without a check. Clicks on a label or card call
 * whichever listener is stored at that moment. Hiding one side collapses it and resets the other
 * side's margins, and applyContentPadding pushes insets into the labels and cards.
 */
package com.lanrezo.online.modules.article.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrezo.online.R;
import com.lanrezo.online.modules.article.navigation.ArticleClickListeners;
import com.lanrezo.online.modules.article.views.padding.PaddingAware;
import com.lanrezo.online.widget.MolImageView;

public class ArticleNavigationView extends LinearLayout implements PaddingAware
{
	//----------------------------------------------------------------------------------------------
	//	Constructors
	//----------------------------------------------------------------------------------------------

	public static View inflateView(Context context,ViewGroup parent)
	{
		// With attachToRoot false, the inflated view is returned without being added to parent;
		// parent only supplies the layout params used to build it.
		return LayoutInflater.from(context).inflate(R.layout.view_article_navigation,parent,false);
	}

	//----------------------------------------------------------------------------------------------

	public ArticleNavigationView(Context context)
	{
		super(context);

		// init has an empty body here and runs from every constructor; children cannot be looked
		// up at this point because XML inflation adds them only after the constructor returns.
		init(context);
	}

	//----------------------------------------------------------------------------------------------

	public ArticleNavigationView(Context context,AttributeSet attrs)
	{
		super(context,attrs);

		init(context);
	}

	//----------------------------------------------------------------------------------------------

	public ArticleNavigationView(Context context,AttributeSet attrs,int defStyleAttr)
	{
		super(context,attrs,defStyleAttr);

		init(context);
	}

	//----------------------------------------------------------------------------------------------
	//	Lifecycle
	//----------------------------------------------------------------------------------------------

	@Override protected void onFinishInflate()
	{
		super.onFinishInflate();

		// Runs after super so the children declared in the layout already exist; before this call
		// every view field is still null.
		bindViews();
	}

	//----------------------------------------------------------------------------------------------
	//	Layout
	//----------------------------------------------------------------------------------------------

	protected void init(Context context)
	{
	}

	//----------------------------------------------------------------------------------------------
	//	Binders
	//----------------------------------------------------------------------------------------------

	private void bindViews()
	{
		// The previous label may be missing from the layout, so it and its source title stay null
		// and every later use of them is guarded.
		previousLabel = (ViewGroup) findViewById(R.id.previous_article_label);
		if (previousLabel != null)
		{
			previousLabel.setOnClickListener(new View.OnClickListener()
			{
				@Override public void onClick(View view)
				{
					// The listener is read when the click happens, not when it is bound, so it can
					// be set after inflation, but it must be set before the user can tap.
					previousClickListener.onPreviousArticleClicked();
				}
			});
			previousSourceTitle = (TextView) previousLabel.findViewById(R.id.source_title_textview);
		}
		previousArticle = (ViewGroup) findViewById(R.id.previous_article);
		if (previousArticle != null)
		{
			previousTitle = (TextView)previousArticle.findViewById(R.id.article_title);
			previousCaption = (TextView)previousArticle.findViewById(R.id.article_desc);
			previousThumbnail = (MolImageView) previousArticle.findViewById(R.id.article_image_view);
			previousArticle.setOnClickListener(new OnClickListener()
			{
				@Override public void onClick(View view)
				{
					previousClickListener.onPreviousArticleClicked();
				}
			});
		}

		// Unlike the previous side, the next label and card are dereferenced directly, so the
		// layout must include next_article_label and next_article.
		nextLabel = (ViewGroup) findViewById(R.id.next_article_label);
		nextLabel.setOnClickListener(new OnClickListener()
		{
			@Override public void onClick(View view)
			{
				nextClickListener.onNextArticleClicked();
			}
		});
		nextSourceTitle = (TextView)nextLabel.findViewById(R.id.source_title_textview);
		nextArticle = (ViewGroup) findViewById(R.id.next_article);
		nextTitle = (TextView)nextArticle.findViewById(R.id.article_title);
		nextCaption = (TextView)nextArticle.findViewById(R.id.article_desc);
		nextThumbnail = (MolImageView) nextArticle.findViewById(R.id.article_image_view);
		nextArticle.setOnClickListener(new OnClickListener()
		{
			@Override public void onClick(View view)
			{
				nextClickListener.onNextArticleClicked();
			}
		});
	}

	//----------------------------------------------------------------------------------------------
	//	API
	//----------------------------------------------------------------------------------------------

	public void setPreviousArticleClickListener(ArticleClickListeners.PreviousArticleClickListener previousClickListener)
	{
		// The listener is kept only if at least one previous view was found. If this is called
		// before inflation, both views are still null and the listener is silently dropped.
		if(previousArticle != null || previousLabel != null)
		{
			this.previousClickListener = previousClickListener;
		}
	}

	//----------------------------------------------------------------------------------------------

	public void setNextArticleClickListener(ArticleClickListeners.NextArticleClickListener nextClickListener)
	{
		this.nextClickListener = nextClickListener;
	}

	//----------------------------------------------------------------------------------------------

	public void setLabelColour(int colour)
	{
		if(previousLabel != null)
		{
			previousLabel.setBackgroundColor(colour);
		}
		// Both labels get the same colour; the previous one is skipped when absent.
		nextLabel.setBackgroundColor(colour);
	}

	//----------------------------------------------------------------------------------------------
	//	Content
	//----------------------------------------------------------------------------------------------

	public void setChannelCode(String channelCode)
	{
		if(previousLabel != null)
		{
			// The channel code is formatted into the previous_article and next_article string
			// resources. The previous text is set only when the label was found, since
			// previousSourceTitle comes from inside it.
			previousSourceTitle.setText(getContext().getString(R.string.previous_article, channelCode));
		}
		nextSourceTitle.setText(getContext().getString(R.string.next_article, channelCode));
	}

	//----------------------------------------------------------------------------------------------

	public void setPreviousHeadline(String previousHeadline)
	{
		// Each previous-side content setter is a no-op when the previous card is missing, because
		// its title, caption and thumbnail were looked up inside that card.
		if(previousArticle != null)
		{
			previousTitle.setText(previousHeadline);
		}
	}

	//----------------------------------------------------------------------------------------------

	public void setPreviousCaption(String previousCaption)
	{
		if(previousArticle != null)
		{
			this.previousCaption.setText(previousCaption);
		}
	}

	//----------------------------------------------------------------------------------------------

	public void setPreviousThumbnail(String previousThumbnailUrl)
	{
		if(previousArticle != null)
		{
			// The URL is passed straight to MolImageView.loadImage.
			previousThumbnail.loadImage(previousThumbnailUrl);
		}
	}

	//----------------------------------------------------------------------------------------------

	public void setNextHeadline(String nextHeadline)
	{
		nextTitle.setText(nextHeadline);
	}

	//----------------------------------------------------------------------------------------------

	public void setNextCaption(String nextCaption)
	{
		this.nextCaption.setText(nextCaption);
	}

	//----------------------------------------------------------------------------------------------

	public void setNextThumbnail(String nextThumbnailUrl)
	{
		nextThumbnail.loadImage(nextThumbnailUrl);
	}

	//----------------------------------------------------------------------------------------------
	//	Layout
	//----------------------------------------------------------------------------------------------

	public void hidePreviousArticle()
	{
		// Nothing happens unless both the previous card and label exist. Otherwise both are set to
		// GONE, and the next pair's margins are reset: all zero on its label, and only a bottom
		// margin of spacing_medium on its card.
		if (previousArticle != null && previousLabel != null)
		{
			previousArticle.setVisibility(GONE);
			previousLabel.setVisibility(GONE);

			//We are hiding the previous article so we need to update the layouts
			if (nextArticle != null && nextLabel != null)
			{
				// The casts assume the parent gives its children MarginLayoutParams, which a
				// LinearLayout does. Setting the params back is what makes the view lay itself out
				// again with the new margins.
				ViewGroup.MarginLayoutParams nextLabelLayoutParams = (ViewGroup.MarginLayoutParams) nextLabel.getLayoutParams();
				nextLabelLayoutParams.setMargins(0, 0, 0, 0);
				nextLabel.setLayoutParams(nextLabelLayoutParams);
				ViewGroup.MarginLayoutParams articleParams = (ViewGroup.MarginLayoutParams) nextArticle.getLayoutParams();
				// getDimension returns pixels as a float, and the int cast truncates it; for
				// example, 12.75 becomes 12.
				articleParams.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.spacing_medium));
				nextArticle.setLayoutParams(articleParams);
			}
		}
	}

	/**
	 * Mirrors hidePreviousArticle: both next views are hidden, then the previous label's margins
	 * are zeroed and the previous card gets only a bottom margin of spacing_medium.
	 */
	public void hideNextArticle()
	{
		if (nextArticle != null && nextLabel != null)
		{
			nextArticle.setVisibility(GONE);
			nextLabel.setVisibility(GONE);
			if (previousArticle != null && previousLabel != null)
			{
				ViewGroup.MarginLayoutParams previousLabelLayoutParams = (ViewGroup.MarginLayoutParams) previousLabel.getLayoutParams();
				previousLabelLayoutParams.setMargins(0, 0, 0, 0);
				previousLabel.setLayoutParams(previousLabelLayoutParams);
				ViewGroup.MarginLayoutParams articleParams = (ViewGroup.MarginLayoutParams) previousArticle.getLayoutParams();
				articleParams.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.spacing_medium));
				previousArticle.setLayoutParams(articleParams);
			}
		}
	}

	//----------------------------------------------------------------------------------------------

	@Override public void applyContentPadding(int left,int top,int right,int bottom)
	{
		// Each source title takes the larger of the inset and its current padding on one edge:
		// left for the next label, right for the previous label. For example, with an existing
		// left padding of 24, left=16 keeps 24 and left=32 gives 32. Repeated calls can therefore
		// widen this padding but never narrow it.
		if ( nextSourceTitle != null )
		{
			nextSourceTitle.setPadding(
				Math.max(
					left,
					nextSourceTitle.getPaddingLeft()
				),
				nextSourceTitle.getPaddingTop(),
				nextSourceTitle.getPaddingRight(),
				nextSourceTitle.getPaddingBottom()
			);
		}

		if ( previousSourceTitle != null )
		{
			previousSourceTitle.setPadding(
				previousSourceTitle.getPaddingLeft(),
				previousSourceTitle.getPaddingTop(),
				Math.max(
					right,
					previousSourceTitle.getPaddingRight()
				),
				previousSourceTitle.getPaddingBottom()
			);
		}

		// The cards instead have their left and right padding replaced outright by each call,
		// while their top and bottom padding is kept.
		if ( nextArticle != null )
		{
			nextArticle.setPadding(
				left,
				nextArticle.getPaddingTop(),
				right,
				nextArticle.getPaddingBottom()
			);
		}

		if ( previousArticle != null )
		{
			previousArticle.setPadding(
				left,
				previousArticle.getPaddingTop(),
				right,
				previousArticle.getPaddingBottom()
			);
		}
	}

	//----------------------------------------------------------------------------------------------
	//	Fields
	//----------------------------------------------------------------------------------------------

	private ViewGroup nextLabel;
	private TextView nextSourceTitle;
	private ViewGroup nextArticle;
	private TextView nextTitle;
	private TextView nextCaption;
	private MolImageView nextThumbnail;
	/**
	 * Read inside the click handlers of the next label and card.
	 */
	private ArticleClickListeners.NextArticleClickListener nextClickListener;

	/**
	 * The previous-side fields stay null when the layout lacks those views, which is why each
	 * previous setter checks previousLabel or previousArticle first.
	 */
	private ViewGroup previousLabel;
	private TextView previousSourceTitle;
	private ViewGroup previousArticle;
	private TextView previousTitle;
	private TextView previousCaption;
	private MolImageView previousThumbnail;
	/**
	 * Assigned only when a previous view exists; read inside the previous click handlers.
	 */
	private ArticleClickListeners.PreviousArticleClickListener previousClickListener;
}
