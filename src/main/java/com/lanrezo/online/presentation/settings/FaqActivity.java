/*
 * Builds the FAQ screen from Faq entries: each category becomes a header followed by one
 * expandable row per question in it. onCreate sets the layout, configures the toolbar and then
 * fills the container, in that order, because initialize looks up faq_container in the inflated
 * layout. Tapping a row toggles its answer with a height animation and a 180 degree rotation of
 * its arrow. Both animations share a duration that grows with the answer's height in dp.
 */
package com.lanrezo.online.presentation.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.domain.iap.IAPStore;
import com.lanrezo.online.presentation.base.activity.BaseActivity;
import com.lanrezo.online.presentation.settings.model.Faq;
import com.lanrezo.online.presentation.touchdecorator.InterceptHyperlink;

import java.util.List;
import java.util.Locale;

public class FaqActivity extends BaseActivity {
    /**
     * Milliseconds of animation per dp of answer height: 300 px at density 2 is 150 dp, so 150 * 5
     * = 750 ms.
     */
    private final static float SPEED = 5f;

    public static Intent createIntent(final Context context) {
        return new Intent(context, FaqActivity.class);
    }

    @Override
    public int getThemeStyle() {
        return 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        configToolbar();
        initialize();
    }

    private void configToolbar() {
        // A null listener means no navigation click listener is set here; up handling goes through
        // the support action bar enabled below.
        SettingsToolbarHelper.configToolbar(getTheme(), getToolbar(), R.string.settings_help, null);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initialize() {
        final ViewGroup container = (ViewGroup) findViewById(R.id.faq_container);
        // Called with a null path for the category list; each category's own path is then passed
        // to fetch its questions.
        final List<Faq.Entry> categories = Faq.getEntries(this, null);
        final IAPStore iapStore = DependencyResolverImpl.getInstance().getIapStore();
        for (Faq.Entry entry : categories) {
            final String categoryName = entry.getText();

            // Subscription categories are only shown when subscriptions are accessible
            if ((iapStore.isSubscriptionAccessible() ||
                    !categoryName.toLowerCase(Locale.ENGLISH).contains("subscriptions"))) {
                final View view = View.inflate(this, R.layout.widget_preference_category, null);
                ((TextView)view.findViewById(android.R.id.title)).setText(categoryName);
                container.addView(view);

                // Hides the divider of the first question in each category so none sits directly
                // under the category header.
                boolean first = true;
                for (final Faq.Entry item : Faq.getEntries(this, entry.getPath())) {
                    LinearLayout layout = (LinearLayout) View.inflate(this, R.layout.view_faq_item, null);
                    if (first) {
                        layout.findViewById(R.id.faq_divider).setVisibility(View.GONE);
                        first = false;
                    }
                    final TextView title = (TextView) layout.findViewById(R.id.title);
                    final TextView summary = (TextView) layout.findViewById(R.id.summary);
                    final RelativeLayout childLayout = (RelativeLayout) layout.findViewById(R.id.item_container);
                    final ImageView arrow = (ImageView) layout.findViewById(R.id.arrow_indicator);
                    title.setText(item.getText());
                    summary.setText(item.getAnswer());
                    // Links inside the answer text are routed through InterceptHyperlink's
                    // movement method.
                    summary.setMovementMethod(InterceptHyperlink.getInstance());

                    childLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Visibility alone picks the direction; during an expand the answer is
                            // already VISIBLE, so a second tap starts a collapse from its current
                            // measured height.
                            if (summary.getVisibility() == View.GONE) {
                                expand(summary, arrow, childLayout);
                            } else {
                                collapse(summary, arrow);
                            }
                        }
                    });
                    container.addView(layout);
                }
            }
        }
    }

    public void expand(final TextView view, final ImageView arrow, RelativeLayout layout) {
        // The answer is measured at the row's current width to learn its full height before it is
        // shown.
        view.measure(View.MeasureSpec.makeMeasureSpec(layout.getWidth(), View.MeasureSpec.EXACTLY),
            ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = view.getMeasuredHeightAndState();
        // Height is forced to 0 before making the view visible so the animation grows it from
        // nothing.
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                // On the last frame the height goes back to WRAP_CONTENT so the answer is not
                // locked to the pixel height measured at the start.
                view.getLayoutParams().height = interpolatedTime ==
                    1 ? ViewGroup.LayoutParams.WRAP_CONTENT :
                    (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }



        };
        RotateAnimation rotate = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        //At the end of the animation we're going to hold the position at -180 degrees
        rotate.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A view animation does not change the view's properties, so the -180 rotation is
                // applied to the arrow itself once it ends; the next collapse's +180 animation
                // then starts from that flipped position.
                arrow.setRotation(-180);
            }
        });
        // Height in px divided by density gives dp, times SPEED gives ms; a zero-height answer
        // gets a 0 ms duration.
        final long duration = (int) (targetHeight * SPEED / view.getContext().getResources().getDisplayMetrics().density);
        animation.setDuration(duration);
        rotate.setDuration(duration);
        view.startAnimation(animation);
        arrow.startAnimation(rotate);
    }

    public static void collapse(final TextView view, final ImageView arrow) {
        // Uses the height from the last layout pass, i.e. the fully expanded answer.
        final int initialHeight = view.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                // At the end the view becomes GONE while its height keeps the last computed value;
                // the next expand re-measures it and resets the height to 0 anyway.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height = initialHeight -
                        (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        RotateAnimation rotate = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        //At the end of the animation we're going to hold the position at 0 degrees
        rotate.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Resets the arrow's rotation so it ends pointing the way it did before the
                // expand.
                arrow.setRotation(0);
            }
        });
        final long duration = (int) (initialHeight * SPEED / view.getContext().getResources().getDisplayMetrics().density);
        animation.setDuration(duration);
        rotate.setDuration(duration);
        view.startAnimation(animation);
        arrow.startAnimation(rotate);
    }
}
