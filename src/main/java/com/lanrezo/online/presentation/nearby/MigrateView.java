/*
 * Dialog content for importing articles. The Builder puts a new view into an AlertDialog, hands
 * the created dialog back to the view for its close button, and finishes the hosting activity when
 * the dialog is dismissed. The view creates its presenter in the constructor, attaches it while on
 * a window and detaches it when removed, which clears any running import. The import button starts
 * the presenter's import; the presenter disables the button and reports back through
 * importCompleted, which either slides in the done panel or re-enables the button for a retry.
 */
package com.lanrezo.online.presentation.nearby;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.presentation.base.BaseRichView;

public class MigrateView extends BaseRichView implements MigratePresenter.ViewContract {

    /**
     * Length in milliseconds of each panel slide in animateContainers.
     */
    private static final long SLIDE_DURATION = 750l;

    private MigratePresenter mPresenter;

    private ProgressBar mProgressBar;

    private Button mBtnImport;
    private View mBtnClose;

    private View mContainerInfo;
    private View mContainerAllDone;

    /**
     * Set by Builder.create after construction; the close button calls dismiss on it, so the view
     * has to be built through Builder.
     */
    private AlertDialog mAlertDialog;

    public MigrateView(Context context) {
        super(context);
        setupPresenter();
        inflateLayout(context);
    }

    @Override
    protected void inflateLayout(final Context context) {
        inflate(context, R.layout.richview_migrate, MigrateView.this);
        onFinishInflate();
    }

    @Override
    protected void bindViews() {
        mProgressBar = (ProgressBar) findViewById(R.id.progress);

        mBtnImport = (Button) findViewById(R.id.btn_import);
        mBtnClose = findViewById(R.id.btn_close);

        mContainerInfo = findViewById(R.id.container_info);
        mContainerAllDone = findViewById(R.id.container_all_done);

        // The presenter disables this button when an import starts, and only importCompleted with
        // failures enables it again.
        mBtnImport.setOnClickListener(v -> mPresenter.importArticles());
        mBtnClose.setOnClickListener(v -> mAlertDialog.dismiss());
    }

    private void setupPresenter() {
        mPresenter = MigratePresenter.newInstance(DependencyResolverImpl.getInstance());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mPresenter.attachView(this);
    }

    @Override
    public void onDetachedFromWindow() {
        mPresenter.detachView();
        super.onDetachedFromWindow();
    }

    @Override
    public void showProgress(final int progress, final int max) {
    }

    /**
     * countFailed is 0 on full success and slides the done panel over the info panel. Any other
     * count, including the 1 the presenter passes for a stream error, keeps the info panel, turns
     * the button into a retry and shows the count in a toast; for example, 3 failed articles
     * formats the message with 3.
     */
    @Override
    public void importCompleted(final int countFailed) {
        if (countFailed == 0) {
            animateContainers(mContainerAllDone, mContainerInfo);
        } else {
            mBtnImport.setEnabled(true);
            mBtnImport.setText(R.string.migrate_retry);
            Toast.makeText(getContext().getApplicationContext(), getContext().getString(R.string.migrate_errors, countFailed), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Slides containerLeave left by its own width while containerEnter starts one width to the
     * right and moves back to 0, both decelerating. Widths come from the last measure, so a 600 px
     * panel enters from x = 600 and ends at 0; the leaving view stays visible, only moved
     * off-screen.
     */
    private void animateContainers(View containerEnter, View containerLeave) {
        containerLeave
                .animate()
                .translationXBy(-containerLeave.getMeasuredWidth())
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(SLIDE_DURATION);

        containerEnter.setTranslationX(containerEnter.getMeasuredWidth());
        containerEnter.setVisibility(VISIBLE);
        containerEnter
                .animate()
                .translationXBy(-containerEnter.getMeasuredWidth())
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(SLIDE_DURATION);
    }

    public void setAlertDialog(final AlertDialog alertDialog) {
        mAlertDialog = alertDialog;
    }

    public MigratePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void disableImportButton() {
        mBtnImport.setEnabled(false);
    }

    /**
     * Wraps a MigrateView as the dialog content and, in create, links the dialog to the view and
     * to the hosting activity.
     */
    public static class Builder extends AlertDialog.Builder {
        MigrateView mMigrateView;

        private final Activity mActivity;

        public Builder(final Activity activity, final Context context) {
            super(context);
            this.mActivity = activity;

            setView(mMigrateView = new MigrateView(context));
        }

        @Override
        public AlertDialog create() {
            AlertDialog alertDialog = super.create();

            mMigrateView.setAlertDialog(alertDialog);

            // Any dismissal, such as from the close button, ends the hosting activity.
            alertDialog.setOnDismissListener(dialog -> mActivity.finish());

            return alertDialog;
        }
    }
}
