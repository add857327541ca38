/*
 * Shows the display-options dialog, optionally placed against an anchor view, and converts the
 * display options state to and from JSON. showDisplayOptions gets a themed dialog from
 * createOptionsDialog, sets its content and, when an anchor is given, lets setAnchorPoint move the
 * window so its right edge sits an indent inside the anchor's right edge, level with the anchor's
 * top. If the anchor has no width yet, setAnchorPoint schedules a MeasureRunnable that calls it
 * again later. Separate helpers map line-spacing and margin preference keys to resource values.
 */
package com.lanrezo.online.presentation.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.lanrezo.online.R;
import com.lanrezo.online.domain.settings.SettingsStore;
import com.lanrezo.online.presentation.displayoptions.model.DisplayOptionsState;
import com.lanrezo.online.presentation.widget.DisplayOptionsDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import timber.log.Timber;

public class DisplayOptionsUtil
{
	/**
	 * The true flag follows attribute references, so the result is the final style resource ID the
	 * theme points to.
	 */
	@StyleRes private static int getDialogThemeResId(@NonNull Activity activity)
	{
		TypedValue resolvedValue = new TypedValue();
		activity.getTheme().resolveAttribute(R.attr.do_dialogTheme, resolvedValue, true);
		return resolvedValue.resourceId;
	}

	/**
	 * Carries the arguments setAnchorPoint needs, so a delayed retry can run it again with the
	 * same activity, anchor and dialog.
	 */
	private static class MeasureRunnable implements Runnable
	{
		private final Activity mActivity;
		private final View mAnchor;
		private final Dialog mDialog;

		public MeasureRunnable(Activity activity, View anchor, Dialog dialog)
		{
			mActivity = activity;
			mAnchor = anchor;
			mDialog = dialog;
		}

		@Override public void run()
		{
			if (mDialog.isShowing() && mAnchor.isShown())
			{
				setAnchorPoint(mActivity, mAnchor, mDialog);
			}
		}
	}

	@NonNull private static DisplayOptionsDialog createOptionsDialog(
		@NonNull Activity activity,
		@Nullable DialogInterface.OnDismissListener dismissListener)
	{
		@StyleRes final int dialog_options_theme_id = getDialogThemeResId(activity);
		final Resources res = activity.getResources();
		// Logs both the short entry name and the full name of the resolved theme at debug level.
		Timber.d("%s  ::  %s",
				 res.getResourceEntryName(dialog_options_theme_id),
				 res.getResourceName(dialog_options_theme_id));

		DisplayOptionsDialog dialog = new DisplayOptionsDialog(activity, dialog_options_theme_id);
		dialog.setCanceledOnTouchOutside(true);
		// Top-end gravity is the placement used when no anchor is given. setAnchorPoint replaces
		// it with top-start plus explicit offsets.
		dialog.getWindow().setGravity(Gravity.TOP | Gravity.END);
		dialog.setOnDismissListener(dismissListener);

		return dialog;
	}

	public static Dialog showDisplayOptions(
		@NonNull final Activity activity,
		@Nullable final DialogInterface.OnDismissListener dismissListener,
		@Nullable View anchorView)
	{
		final DisplayOptionsDialog dialog = createOptionsDialog(activity, dismissListener);
		// The content must be set before setAnchorPoint runs, because setAnchorPoint looks up
		// do_container inside the dialog.
		dialog.setContentView(R.layout.view_display_options_container);

		if (anchorView != null)
		{
			// This runs before show(). If a retry gets scheduled, it fires after the show() below
			// and finds the dialog already showing.
			setAnchorPoint(activity, anchorView, dialog);
			dialog.show();
		} else
		{
			dialog.show();
		}

		return dialog;
	}

	private static void setAnchorPoint(@NonNull Activity activity,
									   @NonNull View anchor,
									   @NonNull Dialog dialog)
	{
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		final int windowWidth = metrics.widthPixels;
		final int anchorWidth = anchor.getWidth();
		if (anchorWidth == 0)
		{
			// The anchor is not laid out yet, so this tries again in 200 ms. Retries stop once the
			// dialog is dismissed or the anchor is no longer shown.
			anchor.postDelayed(new MeasureRunnable(activity, anchor, dialog), 200);
			return;
		}
		final Window window = dialog.getWindow();

		WindowManager.LayoutParams wlp = window.getAttributes();
		final ViewGroup doContainer = dialog.findViewById(R.id.do_container);

		final Resources resources = anchor.getResources();
		// An anchor as wide as the display gets the larger grid_3 indent. A narrower anchor gets
		// grid_1.
		final int indentOffset = windowWidth == anchorWidth
								 ? resources.getDimensionPixelSize(R.dimen.grid_3)
								 : resources.getDimensionPixelSize(R.dimen.grid_1);

		int[] location = new int[2];
		// The container's measured width is 0 until it has been measured, so do_width serves as a
		// fallback.
		int dialogWidth = doContainer.getMeasuredWidth();
		anchor.getLocationInWindow(location);

		if (dialogWidth == 0)
		{
			dialogWidth = doContainer.getResources().getDimensionPixelOffset(R.dimen.do_width);
		}

		wlp.gravity = Gravity.TOP | Gravity.START;
		// Because gravity is top-start, x is the dialog's left edge. For an anchor at x 100 that
		// is 300 wide, a dialog 250 wide and an indent of 16, x = 100 + 300 - 266 = 134. The
		// dialog then ends at 384, which is 16 px inside the anchor's right edge at 400.
		wlp.x = location[0] + anchorWidth - (dialogWidth + indentOffset);
		wlp.y = location[1];
		window.setAttributes(wlp);

		dialog.show();
	}

	private static final Gson GSON = new GsonBuilder().create();

	public static String toJson(@NonNull DisplayOptionsState vo)
	{
		// The builder form of the state is serialized. fromJson reads the same Builder type back,
		// so the two methods must stay in step.
		return GSON.toJson(vo.builder());
	}

	@NonNull public static DisplayOptionsState fromJson(@Nullable String jsonString)
	{
		// Gson returns null for null or empty input, and that case falls back to the stored
		// default options. Malformed JSON is not caught here and propagates as Gson's
		// JsonSyntaxException.
		DisplayOptionsState.Builder
			result = GSON.fromJson(jsonString, DisplayOptionsState.Builder.class);
		if (result == null)
		{
			result = SettingsStore.DEFAULT_DISPLAY_OPTIONS.builder();
		} else
		{
			final String theme = result.getTheme();
			// "day" is rewritten to "auto" and "night" to "dark". Any other theme value is kept as
			// read.
			if ("day".equals(theme))
			{
				result.setTheme("auto");
			} else if ("night".equals(theme))
			{
				result.setTheme("dark");
			}
		}
		return result.build();
	}

	public static int getLinespacingValue(Context context, String key)
	{
		final Resources resources = context.getResources();

		// Keys are compared against localized string resources, and a null key counts as normal
		// spacing. A key that matches none of the three yields 0.
		if (key == null || key.equals(resources.getString(R.string.spacing_normal)))
		{
			return resources.getInteger(R.integer.spacing_normal);
		} else if (key.equals(resources.getString(R.string.spacing_medium)))
		{
			return resources.getInteger(R.integer.spacing_medium);
		} else if (key.equals(resources.getString(R.string.spacing_wide)))
		{
			return resources.getInteger(R.integer.spacing_wide);
		} else
		{
			return 0;
		}
	}

	public static int getMarginValue(Context context, String key)
	{
		final Resources resources = context.getResources();

		// Works like getLinespacingValue but returns pixel sizes. A null key gives margin_none,
		// and an unmatched key gives 0.
		if (key == null || key.equals(resources.getString(R.string.margin_none)))
		{
			return resources.getDimensionPixelSize(R.dimen.margin_none);
		} else if (key.equals(resources.getString(R.string.margin_medium)))
		{
			return resources.getDimensionPixelSize(R.dimen.margin_medium);
		} else if (key.equals(resources.getString(R.string.margin_wide)))
		{
			return resources.getDimensionPixelSize(R.dimen.margin_wide);
		} else
		{
			return 0;
		}
	}
}
