/*
 * Builds the help screen from FaqLoader. Loading with a null key gives the section list, and each
 * section's key loads the rows for that section. Sections whose title contains "subscriptions" are
 * left out when the country store reports subscriptions disabled. Tapping a row expands or
 * collapses its summary with a height animation and a half turn of its arrow, and the title uses
 * the medium font while the row is open.
 */
package com.lanrezo.online.modules.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrezo.online.R;
import com.lanrezo.online.base.activity.BaseActivity;
import com.lanrezo.online.dependency.AppDependencies;
import com.lanrezo.online.modules.settings.faq.FaqLoader;
import com.lanrezo.online.stores.iap.CountryStore;
import com.lanrezo.online.text.LinkMovementMethodFactory;
import com.lanrezo.online.util.font.FontUtil;

import java.util.List;
import java.util.Locale;

public class FaqActivity extends BaseActivity
{
	public static Intent createIntent(Context context)
	{
		return new Intent(context, FaqActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The layout must be set before the toolbar setup, and before populateFaqs looks up
		// faq_container.
		setContentView(R.layout.activity_faq);

		setupToolbar();

		configTaskTab(ResourcesCompat.getColor(getResources(), R.color.home_blue, getTheme()), getResources().getString(R.string.settings_help));

		populateFaqs();
	}

	private void setupToolbar()
	{
		SettingsToolbarHelper.setup(getTheme(), getToolbar(), R.string.settings_help, null);
		setSupportActionBar(getToolbar());
		getSupportActionBar().b(true);
	}

	private void populateFaqs()
	{
		final ViewGroup container = (ViewGroup) findViewById(R.id.faq_container);
		// Each font is loaded once here and then applied to every header and row.
		final int mediumFont = FontUtil.loadFont(this, "font/Roboto-Medium.ttf");
		final int regularFont = FontUtil.loadFont(this, "font/Roboto-Regular.ttf");
		final List<FaqLoader.FaqItem> faqs = FaqLoader.load(this, null);
		CountryStore countryStore = AppDependencies.getInstance().getCountryStore();

		for(FaqLoader.FaqItem faq : faqs)
		{
			final String title = faq.getTitle();
			// Lower-casing with Locale.ENGLISH keeps the match the same whatever the device
			// language.
			if(!countryStore.isSubscriptionEnabled() && title.toLowerCase(Locale.ENGLISH).contains("subscriptions"))
			{
				continue;
			}

			// Inflated with no parent, so the header is the layout's root view, added to the
			// container below.
			final TextView header = (TextView) View.inflate(this, R.layout.widget_preference_category, null);
			header.setText(title);
			FontUtil.applyFont(header, mediumFont);
			container.addView(header);

			final List<FaqLoader.FaqItem> answers = FaqLoader.load(this, faq.getKey());
			// The first row in each section hides its divider, so no line sits directly under the
			// header.
			boolean firstAnswer = true;
			for(FaqLoader.FaqItem answer : answers)
			{
				final LinearLayout item = (LinearLayout) View.inflate(this, R.layout.view_faq_item, null);
				if(firstAnswer)
				{
					item.findViewById(R.id.faq_divider).setVisibility(View.GONE);
					firstAnswer = false;
				}
				final TextView titleView = (TextView) item.findViewById(R.id.title);
				final TextView summary = (TextView) item.findViewById(R.id.summary);
				final RelativeLayout itemContainer = (RelativeLayout) item.findViewById(R.id.item_container);
				final ImageView arrow = (ImageView) item.findViewById(R.id.arrow_indicator);
				titleView.setText(answer.getTitle());
				summary.setText(answer.getSummary());
				// Lets links inside the answer text respond to taps.
				summary.setMovementMethod(LinkMovementMethodFactory.getInstance());
				FontUtil.applyFont(titleView, regularFont);
				FontUtil.applyFont(summary, regularFont);
				itemContainer.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// A GONE summary means the row is collapsed; this is the visibility the
						// two animations leave behind.
						if(summary.getVisibility() == View.GONE)
						{
							expandItem(summary, arrow, itemContainer);
							FontUtil.applyFont(titleView, mediumFont);
						}
						else
						{
							collapseItem(summary, arrow);
							FontUtil.applyFont(titleView, regularFont);
						}
					}
				});
				container.addView(item);
			}
		}
	}

	/**
	 * The full height is measured at the container's width before the summary is shown. The height
	 * is then set to 0 and the view made visible, so the animation grows it from nothing.
	 */
	public void expandItem(final TextView summary, final ImageView arrow, final RelativeLayout container)
	{
		summary.measure(View.MeasureSpec.makeMeasureSpec(container.getWidth(), View.MeasureSpec.EXACTLY), ViewGroup.LayoutParams.WRAP_CONTENT);
		final int height = summary.getMeasuredHeightAndState();
		summary.getLayoutParams().height = 0;
		summary.setVisibility(View.VISIBLE);

		Animation expand = new Animation()
		{
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t)
			{
				// At the end the height goes back to WRAP_CONTENT instead of a fixed pixel value,
				// so later changes to the text or width are measured again.
				summary.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (height * interpolatedTime);
				summary.requestLayout();
			}

			@Override
			public boolean willChangeBounds()
			{
				return true;
			}
		};

		RotateAnimation rotateAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{

			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				// View animations do not change view properties, so the final angle is set here to
				// keep the arrow turned after the animation.
				arrow.setRotation(-180);
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}
		});

		// 5 ms per dp of height
		int duration = (int) (height * 5.0f / summary.getContext().getResources().getDisplayMetrics().density);

		// Example: a summary 300 px tall at density 2.0 is 150 dp, so both animations run for 750
		// ms.
		expand.setDuration(duration);
		rotateAnimation.setDuration(duration);

		summary.startAnimation(expand);
		arrow.startAnimation(rotateAnimation);
	}

	/**
	 * Shrinks from the current measured height toward 0, then sets the view GONE at the end, so
	 * the next tap expands it again.
	 */
	public static void collapseItem(final TextView summary, final ImageView arrow)
	{
		final int height = summary.getMeasuredHeight();

		Animation collapse = new Animation()
		{
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t)
			{
				if(interpolatedTime == 1)
				{
					summary.setVisibility(View.GONE);
				}
				else
				{
					summary.getLayoutParams().height = height - (int) (height * interpolatedTime);
					summary.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds()
			{
				return true;
			}
		};

		// The arrow already sits at -180 from setRotation, so this 0 to 180 turn shows it going
		// back to 0, which onAnimationEnd then fixes.
		RotateAnimation rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{

			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				arrow.setRotation(0);
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}
		});

		// 5 ms per dp of height
		int duration = (int) (height * 5.0f / summary.getContext().getResources().getDisplayMetrics().density);

		collapse.setDuration(duration);
		rotateAnimation.setDuration(duration);

		summary.startAnimation(collapse);
		arrow.startAnimation(rotateAnimation);
	}

	@Override
	public int getThemeStyle()
	{
		return 1;
	}
}
