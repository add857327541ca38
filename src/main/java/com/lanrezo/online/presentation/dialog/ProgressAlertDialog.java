/*
 * Shows a progress spinner that cannot be dismissed and can later be switched into an error
 * message, which the user can then cancel. showError changes the inner dialog's view and makes it
 * cancelable. The inner dialog treats a visible title as meaning an error is shown: that test
 * controls cancel() and decides whether the message is saved for restore.
 */
package com.lanrezo.online.presentation.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.lanrezo.online.R;

public class ProgressAlertDialog extends DialogFragment {

    /**
     * Key under which the shown error text is saved in the dialog's instance state.
     */
    public static final String ERROR_MESSAGE = "ERROR_MESSAGE";

    private CustomProgressDialog mProgressDialog;

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        mProgressDialog = new CustomProgressDialog(getActivity());
        // Both off, so neither back nor an outside tap closes the dialog while progress is shown.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);

        return mProgressDialog;
    }

    /**
     * Needs onCreateDialog and the dialog's onCreate to have run first, since mProgressDialog and
     * its views are created there.
     */
    public void showError(final String description) {
        mProgressDialog.showMessage(description);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(true);
    }

    private class CustomProgressDialog extends AlertDialog {
        ProgressBar mProgressBar;
        private TextView mTitle;
        private TextView mDescription;

        protected CustomProgressDialog(final Context context) {
            super(context);
        }

        protected CustomProgressDialog(final Context context, final int theme) {
            super(context, theme);
        }

        protected CustomProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
        }

        @Override
        protected void onCreate(final Bundle savedInstanceState) {
            // setView must come before super.onCreate so that AlertDialog installs this view when
            // it builds its layout.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_login_progress, null);
            setView(view);
            mProgressBar = view.findViewById(R.id.progress_spinner);
            mTitle = view.findViewById(R.id.dialog_title);
            mDescription = view.findViewById(R.id.dialog_description);
            super.onCreate(savedInstanceState);

            // Restores the error state when the saved bundle carries a message.
            if (savedInstanceState != null && savedInstanceState.getCharSequence(ERROR_MESSAGE, null) != null) {
                showMessage(savedInstanceState.getCharSequence(ERROR_MESSAGE).toString());
            }
        }

        /**
         * Making the title visible is what marks the error state for cancel() and
         * onSaveInstanceState.
         */
        public void showMessage(final String description) {
            mProgressBar.setVisibility(View.INVISIBLE);
            mTitle.setVisibility(View.VISIBLE);
            mDescription.setText(description);

        }

        /**
         * Reads the fragment's cancelable flag, not the flag showError sets on this dialog. Every
         * touch is consumed here while that flag is true, and the visible-title test in cancel()
         * keeps a touch during progress from closing anything.
         */
        @Override
        public boolean dispatchTouchEvent(final MotionEvent ev) {
            // We assume that if the dialog is cancellable
            // It meant that an error was shown and the user
            // has decided to cancel dialog without any other action
            if (ProgressAlertDialog.this.isCancelable()) {
                cancel();
                return true;
            }

            return false;
        }

        @Override
        public void cancel() {
            // Cancellation is ignored until an error has been shown.
            if (mTitle.getVisibility() == View.VISIBLE) {
                super.cancel();
            }
        }

        @Override
        public Bundle onSaveInstanceState() {
            Bundle outState = super.onSaveInstanceState();
            if (mTitle.getVisibility() == View.VISIBLE) {
                outState.putCharSequence(ERROR_MESSAGE, mDescription.getText());
            } else {
                // An explicit null, so the restore check in onCreate skips showMessage.
                outState.putCharSequence(ERROR_MESSAGE, null);
            }

            return outState;
        }
    }
}
