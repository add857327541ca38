package com.lanrezo.online.presentation.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;

import com.lanrezo.online.R;

/**
 * Custom alert dialog used for displaying all types of messages in Account Manager
 */
public class CustomAlertDialog extends DialogFragment {

  private static final String TITLE_ARGS = "com.lanrezo.online.accounts.args.TITLE_ARGS";
  private static final String MESSAGE_ARGS = "com.lanrezo.online.accounts.args.MESSAGE_ARGS";

  /**
   * Stores resource ids under the same keys the String overload uses for text. onCreateDialog
   * tells the two apart by whether the stored title is an Integer.
   */
  public static CustomAlertDialog create(final int header, final int message) {
    CustomAlertDialog dialog = new CustomAlertDialog();
    Bundle args = new Bundle();
    args.putInt(TITLE_ARGS, header);
    args.putInt(MESSAGE_ARGS, message);

    dialog.setArguments(args);

    return dialog;
  }

  public static CustomAlertDialog create(final String title, final String message) {
    CustomAlertDialog dialog = new CustomAlertDialog();
    Bundle args = new Bundle();
    args.putString(TITLE_ARGS, title);
    args.putString(MESSAGE_ARGS, message);

    dialog.setArguments(args);

    return dialog;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Bundle arg = getArguments();
    String title = arg.getString(TITLE_ARGS);
    String message;
    // Reading an int-stored key with getString gives null. Only an Integer stored under the title
    // key means the arguments hold resource ids.
    if (!(arg.get(TITLE_ARGS) instanceof Integer)) {
      message = arg.getString(MESSAGE_ARGS);
    } else {
      title = getActivity().getResources().getString(arg.getInt(TITLE_ARGS));
      message = getActivity().getResources().getString(arg.getInt(MESSAGE_ARGS));
    }
    return new AlertDialog.Builder(getActivity())
        .setIcon(R.mipmap.ic_launcher)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, final int which) {
            dialog.dismiss();
          }
        })
        .create();
  }
}
