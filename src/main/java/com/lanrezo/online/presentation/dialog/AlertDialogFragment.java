/*
 * Builds an alert dialog from a title, a message, an optional positive-button label and an
 * optional Intent, all stored in the fragment arguments. The overloads that take resource ids turn
 * them into strings with the given context, and every overload ends in the five-argument factory.
 * When the positive button is pressed, a listener set through setOnClickListener takes precedence;
 * otherwise the stored Intent, if any, is started. The dialog is dismissed either way.
 */
package com.lanrezo.online.presentation.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;

/**
 * AlertDialog wrapper
 */
public class AlertDialogFragment extends DialogFragment {

    private static final String KEY_TITLE = "com.lanrezo.online.accounts.fragment.args.KEY_TITLE";
    private static final String KEY_MESSAGE = "com.lanrezo.online.accounts.fragment.args.KEY_MESSAGE";

    private static final String KEY_POSITIVE = "com.lanrezo.online.accounts.fragment.args.KEY_POSITIVE";
    private static final String KEY_POS_INTENT = "com.lanrezo.online.accounts.fragment.args.KEY_POS_INTENT";

    /**
     * Not kept in the arguments, so it is lost if the fragment is recreated; the stored Intent
     * path then applies.
     */
    private DialogInterface.OnClickListener mClickListener;

    public static AlertDialogFragment newInstance(final Context context, final int title, final int msg) {
        return newInstance(context, context.getString(title), context.getString(msg));
    }

    public static AlertDialogFragment newInstance(final Context context, final String title, final String msg) {
        return newInstance(context, title, msg, null, null);
    }

    public static AlertDialogFragment newInstance(final Context context,
            final int title,
            final int msg,
            final int button
    ) {
        return newInstance(context, context.getString(title), context.getString(msg), context.getString(button));
    }

    public static AlertDialogFragment newInstance(final Context context,
            final String title,
            final String msg,
            final String button
    ) {
        return newInstance(context, title, msg, button, null);
    }

    public static AlertDialogFragment newInstance(final Context context,
            final int title,
            final int msg,
            final int button,
            final Intent launchActivity) {
        return newInstance(context, context.getString(title), context.getString(msg), context.getString(button), launchActivity);
    }

    public static AlertDialogFragment newInstance(final Context context,
            final String title,
            final String msg,
            final String button,
            final Intent launchActivity
    ) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_MESSAGE, msg);

        // A null or empty label leaves the key out, and onCreateDialog then adds no positive
        // button.
        if (!TextUtils.isEmpty(button)) {
            args.putString(KEY_POSITIVE, button);
        }

        // Stored only when non-null; a missing key reads back as null in onCreateDialog.
        if (launchActivity != null) {
            args.putParcelable(KEY_POS_INTENT, launchActivity);
        }
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String title = getArguments().getString(KEY_TITLE);
        final String message = getArguments().getString(KEY_MESSAGE);

        final String posButtonLabel = getArguments().getString(KEY_POSITIVE);
        final Intent posActivityLaunch = getArguments().getParcelable(KEY_POS_INTENT);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // An empty or missing title or message is skipped rather than shown as blank.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }

        if (!TextUtils.isEmpty(posButtonLabel)) {
            builder.setPositiveButton(posButtonLabel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, final int which) {
                    // The listener wins even when an Intent was also supplied.
                    if (mClickListener != null) {
                        mClickListener.onClick(dialog, which);
                    } else {
                        if (posActivityLaunch != null) {
                            getActivity().startActivity(posActivityLaunch);
                        }
                    }
                    // Dismisses after whichever branch ran, including when there was neither a
                    // listener nor an Intent.
                    dismiss();
                }
            });
        }
        return builder.create();
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public AlertDialogFragment setOnClickListener(final DialogInterface.OnClickListener clickListener) {
        mClickListener = clickListener;
        return this;
    }
}
