/*
 * Decides on each call whether to show a non-cancelable "rate this app" dialog, and records the
 * user's answer in the default SharedPreferences under four keys. showDialogIfNeeded reads the
 * stored status and last date, updates the day counters, and adds a new fragment once the day
 * threshold or a postponed date is reached. The fragment's buttons then write the final status
 * (rated, later or never). For a rating they also open the first store page that an installed app
 * can handle. The two halves share state only through those preferences: what onClick writes is
 * what the next showDialogIfNeeded call reads.
 */
package com.lanrezo.online.presentation.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import co.uk.almelia.android.framework.tracking.TrackEvent;

import com.lanrezo.online.R;

import java.util.Calendar;
import java.util.List;

import timber.log.Timber;

public class RateDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

	/**
	 * Holds a Status constant name, which is parsed back with Status.valueOf, so only names
	 * written by this class are expected under this key.
	 */
	private static final String KEY_RATE_STATUS = "rate_status";

	/**
	 * Time of the most recent counting call; while the status is RATE_LATER it is instead the
	 * future time after which the dialog may return.
	 */
	private static final String KEY_RATE_DATE = "rate_date";

	/**
	 * Number of counting calls on the current day, capped as traced in showDialogIfNeeded.
	 */
	private static final String KEY_RATE_DAILY_COUNT = "rate_daily_count";

	/**
	 * Number of days, in a run with no skipped day, that reached a second call; reaching
	 * DEFAULT_TOT_COUNT shows the dialog.
	 */
	private static final String KEY_RATE_COUNTDOWN = "rate_countdown";

	/**
	 * URI prefixes tried in order; the package name is appended to each, and the first one an
	 * installed app resolves is used.
	 */
	public static final String[] STORES = new String[] { "market://details?id=",
			"amzn://apps/android?p="
	};

	private static final String TAG_DIALOG = "rate_dialog";

	private SharedPreferences mPrefs;

	private static final int DEFAULT_TOT_COUNT = 3;

	private static final int DEFAULT_DAILY_COUNT = 2;

	/**
	 * SHOWN, NEVER_AGAIN and RATED all end the automatic flow, because showDialogIfNeeded returns
	 * false for each of them.
	 */
	private enum Status {
		NOT_YET, SHOWN, NEVER_AGAIN, RATE_LATER, RATED;
	}

	/**
	 * Returns true only when it added the dialog fragment. With showDialogAlways the counters are
	 * skipped entirely and the status is forced to SHOWN.
	 */
	public static boolean showDialogIfNeeded(FragmentActivity activity, boolean showDialogAlways) {
		Context context = activity.getApplicationContext();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		Status status = Status.valueOf(prefs.getString(KEY_RATE_STATUS, Status.NOT_YET.toString()));
		long lastDate = prefs.getLong(KEY_RATE_DATE, 0);

		if (showDialogAlways) {
			editor.putLong(KEY_RATE_DATE, System.currentTimeMillis());
			editor.putString(KEY_RATE_STATUS, Status.SHOWN.toString());
			editor.apply();

			activity.getSupportFragmentManager().beginTransaction()
					.add(new RateDialogFragment(), TAG_DIALOG)
					.commitAllowingStateLoss();
			return true;
		}

		switch (status) {
			case NOT_YET:
				int totCount = prefs.getInt(KEY_RATE_COUNTDOWN, 0);
				int dailyCount = prefs.getInt(KEY_RATE_DAILY_COUNT, 0);

				Calendar lastInitialization = Calendar.getInstance();
				lastInitialization.setTimeInMillis(lastDate);

				Calendar startOfPreviousDay = Calendar.getInstance();
				// Start of yesterday in the default time zone; adding to DAY_OF_WEEK moves the
				// date by whole days.
				startOfPreviousDay.add(Calendar.DAY_OF_WEEK, -1);
				startOfPreviousDay.set(Calendar.HOUR_OF_DAY, 0);
				startOfPreviousDay.set(Calendar.MINUTE, 0);
				startOfPreviousDay.set(Calendar.SECOND, 0);

				Calendar startOfCurrentDay = Calendar.getInstance();
				startOfCurrentDay.set(Calendar.HOUR_OF_DAY, 0);
				startOfCurrentDay.set(Calendar.MINUTE, 0);
				startOfCurrentDay.set(Calendar.SECOND, 0);

				// Example: a first call today after a last call yesterday sets dailyCount to 1. A
				// second call today makes it 2 and bumps totCount. A third makes 3, which the cap
				// keeps at 3 on later calls, so totCount rises at most once per day. A last call
				// before yesterday resets totCount to 0, so a skipped day restarts the run.
				if (lastInitialization.before(startOfPreviousDay)) {
					totCount = 0;
					dailyCount = 1;
				} else if (lastInitialization.before(startOfCurrentDay)) {
					dailyCount = 1;
				} else {
					dailyCount++;
				}

				if (dailyCount > DEFAULT_DAILY_COUNT) {
					dailyCount = DEFAULT_TOT_COUNT;
				}

				if (dailyCount == DEFAULT_DAILY_COUNT) {
					totCount++;
				}

				// The date is rewritten on every counting call, so the comparisons above measure
				// from the most recent call, not the first.
				editor.putLong(KEY_RATE_DATE, System.currentTimeMillis());
				editor.putInt(KEY_RATE_DAILY_COUNT, dailyCount);
				editor.putInt(KEY_RATE_COUNTDOWN, totCount);

				Timber.d("Daily count:  %s  progress count:  %s", dailyCount, totCount);

				// Example: with DEFAULT_TOT_COUNT at 3, the dialog appears on the third day in an
				// unbroken run that reaches a second call.
				if (totCount >= DEFAULT_TOT_COUNT) {
					editor.putString(KEY_RATE_STATUS, Status.SHOWN.toString());
					editor.apply();

					// commitAllowingStateLoss lets the fragment be added even after the activity
					// saved its state, at the cost of losing the transaction if that state is
					// later restored.
					activity.getSupportFragmentManager().beginTransaction()
							.add(new RateDialogFragment(), TAG_DIALOG)
							.commitAllowingStateLoss();

					return true;
				} else {
					editor.apply();
					return false;
				}
			case RATE_LATER:
				long now = System.currentTimeMillis();
				// Here lastDate is the postponed time set by the Later button, seven days after
				// the click.
				if (now >= lastDate) {
					editor.putLong(KEY_RATE_DATE, now);
					editor.putString(KEY_RATE_STATUS, Status.SHOWN.toString());
					editor.apply();

					activity.getSupportFragmentManager().beginTransaction()
							.add(new RateDialogFragment(), TAG_DIALOG)
							.commitAllowingStateLoss();

					return true;
				} else {
					return false;
				}
			case RATED:
			case NEVER_AGAIN:
			case SHOWN:
			default:
				return false;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The preferences are fetched here, once an activity is attached; onClick depends on
		// mPrefs being set by then.
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this.getActivity()
				.getApplicationContext());
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);
		Activity activity = this.getActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.rate_dialog_title))
				.setMessage(R.string.rate_message)
				.setNegativeButton(R.string.rate_never, this)
				.setNeutralButton(R.string.rate_later, this)
				.setPositiveButton(R.string.rate_now, this)
				.setCancelable(false);
		AlertDialog dlg = builder.create();
		// Both the builder and the fragment are non-cancelable, so back presses and outside
		// touches do not close the dialog and only a button ends it.
		setCancelable(false);
		// Tracks the display only on first creation, not when the dialog is recreated from saved
		// state, for example after rotation.
		if (savedInstanceState == null) {
			trackRateApp("Rate App - Display");
		}
		return dlg;
	}

	@Override public void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor editor = mPrefs.edit();
		// Every branch overwrites the status; the date is stamped with the current time except for
		// Later, which moves it a week ahead.
		editor.putLong(KEY_RATE_DATE, System.currentTimeMillis());
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				editor.putString(KEY_RATE_STATUS, Status.RATED.toString());
				editor.putLong(KEY_RATE_DATE, System.currentTimeMillis());
				trackRateApp("Rate App - Yes");
				Activity activity = this.getActivity();
				if (activity != null) {

					final Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					boolean isStoreFound = false;
					String store;
					for (String storeForEach : STORES) {
						store = storeForEach + activity.getPackageName();
						intent.setData(Uri.parse(store));
						isStoreFound = isStoreAvailable(activity, intent);
						if (isStoreFound) {
							Timber.d("Using  %s  for rating the app.", store);
							activity.startActivity(intent);
							break;
						}
					}
					if (!isStoreFound) {
						Toast.makeText(activity, R.string.no_market_found_rating, Toast.LENGTH_SHORT)
								.show();
					}
				}
				break;
			case DialogInterface.BUTTON_NEUTRAL:
				editor.putString(KEY_RATE_STATUS, Status.RATE_LATER.toString());

				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(System.currentTimeMillis());
				// A week from now; while the status is RATE_LATER, showDialogIfNeeded compares the
				// current time against this value.
				c.add(Calendar.DAY_OF_WEEK, 7);
				editor.putLong(KEY_RATE_DATE, c.getTimeInMillis());

				trackRateApp("Rate App - Later");

				break;
			case DialogInterface.BUTTON_NEGATIVE:
				editor.putString(KEY_RATE_STATUS, Status.NEVER_AGAIN.toString());
				editor.putLong(KEY_RATE_DATE, System.currentTimeMillis());
				trackRateApp("Rate App - No");
				break;
			// Any other button value is treated like declining for good.
			default:
				editor.putString(KEY_RATE_STATUS, Status.NEVER_AGAIN.toString());
				break;
		}
		editor.apply();
		dialog.dismiss();
	}

	/**
	 * True when at least one activity can handle the intent, so startActivity is only reached when
	 * a handler exists.
	 */
	private boolean isStoreAvailable(Context context, Intent intentAttempt) {
		final PackageManager packageManager = context.getPackageManager();
		int flags = 0;
		List<ResolveInfo> list = packageManager.queryIntentActivities(intentAttempt, flags);
		return list != null && !list.isEmpty();
	}

	/**
	 * Sends a tracking event named trackRateOurApp with the given label stored under the rate_app
	 * key.
	 */
	private void trackRateApp(final String select) {
		TrackEvent.create("trackRateOurApp")
				.local("rate_app", select)
				.build()
				.fire(this.getActivity());
	}
}
