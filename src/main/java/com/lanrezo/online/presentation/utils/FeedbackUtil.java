/*
 * Builds and sends feedback emails. getFeedbackSubmissionType lists the submission types from
 * resources and adds the store's feedback type when a subscription is accessible. emailFeedback
 * takes the chosen position, waits for the Firebase Messaging token, builds a diagnostic text and
 * passes it to sendEmail, which opens a chooser for a mailto intent. Positions inside the resource
 * arrays use the subject, type and address at that index, while a later position uses the in-app
 * purchase store's feedback info. Position 2 gets the short editorial report, and every other
 * position gets the long device, settings and metrics report.
 */
package com.lanrezo.online.presentation.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.lanrezo.cmplib.domain.CMPSharedPrefsManager;
import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolver;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.domain.iap.IAPStore;
import com.lanrezo.online.domain.iap.data.IAPFeedback;
import com.lanrezo.online.domain.settings.SettingsStore;
import com.google.firebase.messaging.FirebaseMessaging;
import com.welredor.android.Welredor;
import com.welredor.android.metrics.SdkMetrics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class FeedbackUtil
{
	/**
	 * The index the user picks from this list is passed to emailFeedback as its position. The
	 * added store type lands at index equal to the array length, which emailFeedback treats as the
	 * store case as long as link_feedback_email has as many entries as this array.
	 */
	public List<String> getFeedbackSubmissionType(final Resources resources,
												  final IAPStore iapStore)
	{
		List<String> subjectType;
		List<String> feedbackSubmissionTypes = Arrays.asList(resources.getStringArray(R.array.feedback_submission_type));
		if (iapStore.isSubscriptionAccessible())
		{
			subjectType = new ArrayList<>(1);
			subjectType.addAll(feedbackSubmissionTypes);

			IAPFeedback iapFeedback = iapStore.getFeedbackInfo();
			if (iapFeedback != null)
			{
				subjectType.add(iapFeedback.getType());
			}
		} else
		{
			// Arrays.asList returns a fixed-size list backed by the array, so callers cannot add
			// to this result.
			subjectType = feedbackSubmissionTypes;
		}
		return subjectType;

	}

	public void emailFeedback(final Activity activity,
							  final int position)
	{
		final DependencyResolverImpl dependencyResolver = DependencyResolverImpl.getInstance();
		final IAPStore iapStore = dependencyResolver.getIapStore();
		final Resources resources = activity.getResources();
		final String[] feedbackEmails = resources.getStringArray(R.array.link_feedback_email);

		// The email is built inside the completion listener, which runs whether or not the token
		// request succeeded.
		FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task ->
		{
			String systemInfo;

			// The editorial report leaves the token out entirely.
			if (position == 2)
			{
				systemInfo = systemInfoForEditorialFeedback(dependencyResolver, activity);

			} else
			{
				// "-" stands in when the token request fails. Since it is non-empty, the report
				// then shows "T: -".
				String deviceToken = "-";
				if (task.isSuccessful())
				{
					deviceToken = task.getResult();
				}
				systemInfo = systemInfoForAppFeedback(dependencyResolver,
													  activity,
													  deviceToken);
			}

			try
			{
				String subjectType = "";
				String submissionType = "";
				String feedbackEmailAddress = "";

				// feedback_subject_type and feedback_submission_type must have at least as many
				// entries as link_feedback_email. Otherwise this indexing throws an exception that
				// the catch below does not handle.
				if (position <= feedbackEmails.length - 1)
				{
					subjectType = resources.getStringArray(R.array.feedback_subject_type)[position];
					submissionType = resources.getStringArray(R.array.feedback_submission_type)[position];
					feedbackEmailAddress = feedbackEmails[position];

				} else
				{
					// Without an accessible subscription, subject, type and address stay empty
					// strings, and the chooser still opens with them.
					if (iapStore.isSubscriptionAccessible())
					{
						IAPFeedback feedbackInfo = iapStore.getFeedbackInfo();
						if (feedbackInfo == null)
						{
							// Returning from the listener ends the flow without any email.
							return;
						}
						subjectType = feedbackInfo.getSubject();
						submissionType = feedbackInfo.getType();
						feedbackEmailAddress = feedbackInfo.getEmail();
					}
				}

				sendEmail(activity, subjectType, submissionType, feedbackEmailAddress, systemInfo);
			} catch (ActivityNotFoundException anfe)
			{
				Toast.makeText(activity,
							   resources.getString(R.string.feedback_email_client_error),
							   Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void sendEmail(final Activity activity,
						  final String subjectType,
						  final String submissionType,
						  final String feedbackEmailAddress,
						  final String feedbackTextExtra)
		throws ActivityNotFoundException
	{
		final Intent intent = new Intent(Intent.ACTION_SENDTO);
		// ACTION_SENDTO with a bare "mailto:" URI limits handlers to email apps. The recipient
		// goes in EXTRA_EMAIL instead of the URI.
		intent.setData(Uri.parse("mailto:"));

		intent.putExtra(Intent.EXTRA_EMAIL, new String[] {feedbackEmailAddress});
		intent.putExtra(Intent.EXTRA_SUBJECT, subjectType);
		intent.putExtra(Intent.EXTRA_TEXT, feedbackTextExtra);

		// submissionType becomes the chooser's title.
		activity.startActivity(Intent.createChooser(intent, submissionType));
	}

	public static String systemInfoForAppFeedback(@NonNull final DependencyResolver dependencyResolver,
												  @NonNull final Activity activity,
												  @NonNull final String deviceToken)
	{
		final Resources resources = activity.getResources();
		// Any orientation other than portrait, undefined included, is reported as "Landscape"
		// further down.
		final int orientation = resources.getConfiguration().orientation;

		final StringBuilder systemInfoBuilder = new StringBuilder();
		final SettingsStore settingStore = dependencyResolver.getSettingStore();
		final GregorianCalendar gregorianCalendar = new GregorianCalendar();
		final TimeZone timeZone = gregorianCalendar.getTimeZone();

		systemInfoBuilder.append(resources.getString(R.string.device_info_title));
		systemInfoBuilder.append("\n").append(" - ");
		systemInfoBuilder.append(resources.getString(R.string.device_manufacturer));
		systemInfoBuilder.append(" ").append(Build.MANUFACTURER);
		systemInfoBuilder.append("\n").append(" - ");
		systemInfoBuilder.append(resources.getString(R.string.device_model));
		systemInfoBuilder.append(" ").append(Build.MODEL);
		systemInfoBuilder.append("\n").append(" - ");
		systemInfoBuilder.append(resources.getString(R.string.api_level));
		systemInfoBuilder.append(" ").append(Build.VERSION.SDK_INT);
		systemInfoBuilder.append("\n").append(" - ");
		systemInfoBuilder.append(resources.getString(R.string.app_version));
		systemInfoBuilder.append(" ").append(dependencyResolver.getBugReportAppVersion());
		systemInfoBuilder.append("\n").append(" - ");
		systemInfoBuilder.append(resources.getString(R.string.app_build_number));
		systemInfoBuilder.append(" ").append("742ef0dbe");
		systemInfoBuilder.append("\n").append(" - ");
		// appendPaywallInfo ends with a newline, so only the " - " prefix for the next line is
		// added after it.
		appendPaywallInfo(systemInfoBuilder, dependencyResolver, resources).append(" - ");
		systemInfoBuilder.append(resources.getString(R.string.network_status));
		// Connectivity comes from the DependencyResolverImpl singleton, not from the
		// dependencyResolver argument.
		systemInfoBuilder.append(" ").append(DependencyResolverImpl.getInstance().getConnectivity().connectivityType());
		systemInfoBuilder.append("\n");
		systemInfoBuilder.append(" - ");
		systemInfoBuilder.append(resources.getString(R.string.user_fav_channels));
		systemInfoBuilder.append(" ");
		// An empty favourites list leaves this value blank.
		appendFavChannels(systemInfoBuilder, settingStore);
		systemInfoBuilder.append("\n");
		systemInfoBuilder.append(" - ");
		systemInfoBuilder.append(resources.getString(R.string.user_image_sync_preference));
		systemInfoBuilder.append(" ");
		systemInfoBuilder.append(getImageSynPref(activity, settingStore));
		systemInfoBuilder.append("\n");
		systemInfoBuilder.append(" - ");
		systemInfoBuilder.append(resources.getString(R.string.user_channel_view));
		systemInfoBuilder.append(" ");
		systemInfoBuilder.append(settingStore.getChannelSortType().asParam());
		systemInfoBuilder.append("\n");
		systemInfoBuilder.append(" - ");
		systemInfoBuilder.append(resources.getString(R.string.user_account));
		systemInfoBuilder.append(" ");
		systemInfoBuilder.append(settingStore.isLoggedIn() ? "Yes" : "No");
		systemInfoBuilder.append("\n");
		systemInfoBuilder.append(" - ");
		systemInfoBuilder.append(resources.getString(R.string.device_orientation));
		systemInfoBuilder.append(" ");
		systemInfoBuilder.append((orientation == Configuration.ORIENTATION_PORTRAIT) ? "Portrait" : "Landscape");

		// appendWelredorInfo writes its own leading newline, so no separator is added before it.
		appendWelredorInfo(systemInfoBuilder);

		if (timeZone != null)
		{
			systemInfoBuilder.append("\n");
			systemInfoBuilder.append(" - ");
			systemInfoBuilder.append("Timezone: ");
			// getRawOffset gives milliseconds without daylight saving, so UTC+1 prints 3600000.
			systemInfoBuilder.append(timeZone.getRawOffset());
		}

		if (!TextUtils.isEmpty(deviceToken))
		{
			systemInfoBuilder.append("\n");
			systemInfoBuilder.append(" - ");
			systemInfoBuilder.append("T: ");
			// Last 12 characters of the token, or all of it when shorter
			systemInfoBuilder.append(deviceToken,
									 Math.max(0, deviceToken.length() - 12),
									 deviceToken.length());
		}

		// A blank line separates the report from the feedback_message prompt.
		systemInfoBuilder.append("\n").append("\n");
		systemInfoBuilder.append(resources.getString(R.string.feedback_message));
		systemInfoBuilder.append("\n");
		return systemInfoBuilder.toString();
	}

	public static String systemInfoForEditorialFeedback(@NonNull final DependencyResolver dependencyResolver,
														@NonNull final Activity activity)
	{
		final Resources resources = activity.getResources();

		final StringBuilder systemInfoBuilder = new StringBuilder();
		// The report starts with the country line, which has no " - " prefix. Both paywall lines
		// end with a newline.
		appendPaywallInfo(systemInfoBuilder, dependencyResolver, resources);

		systemInfoBuilder.append(" - ");
		systemInfoBuilder.append(resources.getString(R.string.app_version));
		systemInfoBuilder.append(" ").append(dependencyResolver.getBugReportAppVersion());
		// Three newlines leave two blank lines before the prompt.
		systemInfoBuilder.append("\n").append("\n").append("\n");
		systemInfoBuilder.append(resources.getString(R.string.feedback_message));
		systemInfoBuilder.append("\n");
		return systemInfoBuilder.toString();
	}

	@VisibleForTesting
	@NonNull public static StringBuilder appendPaywallInfo(@NonNull StringBuilder systemInfoBuilder,
														   @NonNull DependencyResolver dependencyResolver,
														   @NonNull Resources res)
	{
		// Writes "<country label> <paywall label> A, <sim label> B, <ip label> C, <system label>
		// D", a newline, then " - <subscription label> <state id>" and a final newline. The first
		// line has no " - " prefix, so callers that want one add it first.
		IAPStore iapStore = dependencyResolver.getIapStore();

		systemInfoBuilder.append(res.getString(R.string.device_country));
		systemInfoBuilder.append(" ");
		systemInfoBuilder.append(res.getString(R.string.device_paywall_country));
		systemInfoBuilder.append(" ");
		systemInfoBuilder.append(iapStore.getPaywallCountry());
		systemInfoBuilder.append(", ");
		systemInfoBuilder.append(res.getString(R.string.device_sim_country));
		systemInfoBuilder.append(" ");
		systemInfoBuilder.append(iapStore.getSimCountry());
		systemInfoBuilder.append(", ");
		systemInfoBuilder.append(res.getString(R.string.device_ip_country));
		systemInfoBuilder.append(" ");
		// The IP country is the last geo-block location stored by CMPSharedPrefsManager for the
		// application.
		systemInfoBuilder.append(CMPSharedPrefsManager.newInstance(dependencyResolver.getApplication()).getLastGeoBlockLocation());
		systemInfoBuilder.append(", ");
		systemInfoBuilder.append(res.getString(R.string.device_system_country));
		systemInfoBuilder.append(" ");
		systemInfoBuilder.append(iapStore.getSystemCountry());
		systemInfoBuilder.append("\n");
		systemInfoBuilder.append(" - ");
		systemInfoBuilder.append(res.getString(R.string.subscription_state_info));
		systemInfoBuilder.append(" ");
		systemInfoBuilder.append(iapStore.getSubscriptionState().getId());
		systemInfoBuilder.append("\n");
		return systemInfoBuilder;
	}

	@NonNull
	private static StringBuilder appendFavChannels(@NonNull StringBuilder systemInfoBuilder,
												   @NonNull SettingsStore settingsStore)
	{
		List<String> favoritesChannels = settingsStore.getChannelData().getFavorites();
		// Names are joined with ", ", so [a, b, c] becomes "a, b, c".
		for (int i = 0; i < favoritesChannels.size(); i++)
		{
			if (i != 0)
			{
				systemInfoBuilder.append(", ");
			}
			systemInfoBuilder.append(favoritesChannels.get(i));
		}
		return systemInfoBuilder;
	}

	private static String getImageSynPref(final Activity activity, SettingsStore userSettingsManager)
	{
		final Resources resources = activity.getResources();

		boolean syncOnWifi = userSettingsManager.isSyncOnWifi();
		boolean syncOn3G = userSettingsManager.isSyncOn3G();
		// Both flags give Always, Wi-Fi alone gives WiFi and neither gives Never. 3G without Wi-Fi
		// falls through to the error string.
		if ((syncOnWifi && syncOn3G))
		{
			return resources.getString(R.string.networkSelectionAlways);
		} else if ((syncOnWifi) && (!syncOn3G))
		{
			return resources.getString(R.string.networkSelectionWiFi);
		} else if (!syncOnWifi && !syncOn3G)
		{
			return resources.getString(R.string.networkSelectionNever);
		} else
		{
			return resources.getString(R.string.network_selection_error);
		}
	}

	/**
	 * Starts a new line from the Welredor instance held by the resolver, showing segment and event
	 * totals plus init and event-processing times in milliseconds. When no instance is set, it
	 * shows "- P: disabled". This line starts with "- " and no leading space.
	 */
	private static StringBuilder appendWelredorInfo(StringBuilder systemInfo)
	{
		Welredor welredor = DependencyResolverImpl.getInstance().getWelredor();
		systemInfo.append("\n");
		if (welredor == null)
		{
			systemInfo.append("- P: disabled");
			return systemInfo;
		}

		SdkMetrics metrics = welredor.getCurrentMetrics();

		systemInfo.append("- P - S: ").append(metrics.getTotalSegments())
				  .append(" E: ").append(metrics.getTotalEvents())
				  .append(" TI: ").append(metrics.getInitTimeInMillis())
				  .append(" TEP: ").append(metrics.getEventsProcessingTimeInMillis());

		return systemInfo;
	}
}
