/*
 * Shows a short countdown that ends in a loading state, or a plain empty-state message instead.
 * startCountdown animates a determinate bar from 0 to 100 over two seconds, updating a plural text
 * with a count of 2, 1 or 0 on each frame. It notifies the CountdownListener only when the
 * animation runs to its end. showLoaded and setEmptyViewText cancel any countdown first.
 * showLoaded fades the bar out and the spinner in, while setEmptyViewText hides both and shows the
 * given text.
 */
package com.lanrezo.online.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrezo.online.R;
import com.lanrezo.online.ui.AnimatorEndListener;

public class LoadingView extends LinearLayout {


    private TextView loadingText;
    private ProgressBar spinner;
    private View spinnersContainer;
    private ProgressBar countdownBar;
    private ValueAnimator animator;
    private CountdownListener countdownListener;

    public LoadingView(Context context) {
        super(context);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        inflateLayout(context);
    }

    /**
     * Inflates the layout into this view and calls onFinishInflate directly so the child views get
     * bound. When this view itself comes from XML, the framework calls onFinishInflate again and
     * bindViews simply looks up the same views once more.
     */
    protected void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_tap_to_sync, this, true);
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        bindViews();
    }

    private void bindViews() {
        loadingText = (TextView) findViewById(R.id.loading_text);

        spinner = (ProgressBar) findViewById(R.id.progress_spinner);
        countdownBar = (ProgressBar) findViewById(R.id.progress_countdown);
        spinnersContainer = findViewById(R.id.loading_spinners_container);
    }

    public void setCountdownListener(CountdownListener countdownListener) {
        this.countdownListener = countdownListener;
    }

    public void startCountdown() {
        // A countdown that is already running is left alone rather than restarted.
        if (animator != null && animator.isRunning()) {
            return;
        }

        // The spinner is hidden by alpha rather than visibility, so showLoaded can fade it back
        // in.
        spinner.setAlpha(0);
        countdownBar.setAlpha(1);
        countdownBar.setVisibility(View.VISIBLE);
        countdownBar.setIndeterminate(false);
        countdownBar.setMax(100);

        spinnersContainer.setVisibility(View.VISIBLE);

        // 2000 ms for 0 to 100, which is one progress step every 20 ms.
        startAnimator(2000);
    }

    public void reset() {
        // Cancelling first stops a running update listener from overwriting the zeroed progress
        // and the cleared text.
        cancelAnimator(animator);

        countdownBar.setProgress(0);
        loadingText.setText(null);
    }

    private void startAnimator(long duration) {
        // The previous animator is cancelled before it is replaced, so two animators never drive
        // the bar at once.
        cancelAnimator(this.animator);

        this.animator = ValueAnimator.ofInt(0, 100);
        animator.addUpdateListener(updateListener);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration);
        animator.addListener(countdownEndListener);
        animator.start();
    }

    public void showLoaded() {
        cancelAnimator(animator);

        // Jumps the bar to full because the countdown may have been cut short.
        countdownBar.setProgress(countdownBar.getMax());

        spinner.setAlpha(0);
        spinnersContainer.setVisibility(View.VISIBLE);
        spinner.setVisibility(View.VISIBLE);

        loadingText.setText(getContext().getString(R.string.loading_label));

        // The end listener hides the bar and restores its alpha, so a later countdown starts out
        // visible.
        countdownBar.animate().alpha(0).setListener(hideOnEndListener).start();
        spinner.animate().alpha(1).start();
    }

    public void setEmptyViewText(String text) {
        cancelAnimator(animator);

        spinnersContainer.setVisibility(View.GONE);
        spinner.setVisibility(View.GONE);
        countdownBar.setVisibility(View.GONE);

        loadingText.setText(text);
    }

    /**
     * Listeners are removed before cancel because cancel also ends the animation, which would
     * otherwise run countdownEndListener and report a finished countdown. Animators that are not
     * running are left as they are.
     */
    private void cancelAnimator(ValueAnimator animator) {
        if (animator != null && animator.isRunning()) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    private final ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int elapsedProgress = (Integer) animation.getAnimatedValue();
            countdownBar.setProgress(elapsedProgress);

            // Rounds the remaining share to 2, 1 or 0. Elapsed 0 gives round(2.49) = 2, elapsed 49
            // gives round(1.51) = 2, elapsed 50 gives round(1.49) = 1, elapsed 99 gives
            // round(0.51) = 1, and elapsed 100 gives round(0.49) = 0.
            int loadIn = Math.round((100 - elapsedProgress) / 50f + 0.49f);
            // loadIn both selects the plural form and serves as its format argument.
            loadingText.setText(getContext().getResources().getQuantityString(R.plurals.format_loading_content, loadIn, loadIn));

            countdownBar.invalidate();
        }
    };

    private final AnimatorEndListener hideOnEndListener = new AnimatorEndListener() {
        @Override
        public void onAnimationEnd(Animator animation) {
            countdownBar.setVisibility(View.GONE);
            countdownBar.setAlpha(1);
        }
    };

    private final AnimatorEndListener countdownEndListener = new AnimatorEndListener() {
        @Override
        public void onAnimationEnd(Animator animation) {
            // Reached only on a natural end, because cancelAnimator strips this listener before
            // cancelling.
            if (countdownListener != null) {
                countdownListener.onCountdownFinished();
            }
        }
    };

    public interface CountdownListener {
        void onCountdownFinished();
    }
}
