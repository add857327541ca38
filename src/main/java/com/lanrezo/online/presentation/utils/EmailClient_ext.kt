/*
 * Lets the user open an installed mail app from any Context. It asks the package manager which
 * activities handle a "mailto:" view intent and turns each match into that app's launcher intent.
 * It then shows a chooser that lists the first app, with the rest offered as labelled extra
 * choices. A single flag decides whether every launched intent runs in a new task. When nothing
 * handles mailto, only a warning is logged.
 */
package com.lanrezo.online.presentation.utils

import android.content.Context
import android.content.Intent
import android.content.pm.LabeledIntent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import com.lanrezo.online.presentation.extensions.getActivity
import timber.log.Timber

fun Context.openEmailClient(title: String = "Go to mailbox...", newTask: Boolean = true) {
    val emailIntent = Intent(Intent.ACTION_VIEW, Uri.parse("mailto:"))
    emailIntent.addCategory(Intent.CATEGORY_DEFAULT)
    // The package manager comes from the resolved activity rather than the receiver, and
    // createLaunchIntent does the same.
    val packageManager = getActivity().packageManager
    ((if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        packageManager.queryIntentActivities(
            emailIntent,
            PackageManager.ResolveInfoFlags.of(0)
        )
    } else {
        packageManager.queryIntentActivities(emailIntent, 0)
    })?.takeIf { it.isNotEmpty() }
        ?.also { mailApps ->
            val firstIntent = createLaunchIntent(mailApps[0], newTask)
            // If the first app has no launcher intent, the let block is skipped and no chooser is
            // shown.
            firstIntent?.let { intent ->
                val intentChooser = Intent.createChooser(intent, title)
                val secondaryIntents = ArrayList<LabeledIntent>()
                // Starts at index 1 because entry 0 is already the chooser's main target; apps
                // without a launcher intent are left out.
                for (i in 1 until mailApps.size) {
                    val resolveInfo = mailApps[i]
                    val packageName = resolveInfo.activityInfo.packageName
                    val secondaryIntent = createLaunchIntent(resolveInfo, newTask)
                    secondaryIntent?.let {
                        // Each extra entry carries the app's own label and icon, so the chooser
                        // shows it like a normal app.
                        secondaryIntents.add(LabeledIntent(secondaryIntent, packageName, resolveInfo.loadLabel(packageManager), resolveInfo.icon))
                    }
                }
                intentChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, secondaryIntents.toTypedArray())
                // The chooser also gets the new-task flag, since it may be started from a
                // non-activity context.
                intentChooser.setNewTaskFlag(newTask)
                getActivity().startActivity(intentChooser)
            }
        } ?: Timber.w("No email client installed"))
}

private fun Context.createLaunchIntent(resolveInfo: ResolveInfo, newTask: Boolean): Intent? {
    val packageManager = getActivity().packageManager
    // Opens the app's main launcher screen, not a compose screen, so no recipient or message is
    // passed on.
    return packageManager.getLaunchIntentForPackage(resolveInfo.activityInfo.packageName)?.apply {
        setNewTaskFlag(newTask)
    }
}

private fun Intent.setNewTaskFlag(newTask: Boolean) {
    if (newTask) {
        this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    } else {
        // Clears only that bit, so any other flags already set are kept.
        this.flags = this.flags and (Intent.FLAG_ACTIVITY_NEW_TASK.inv())
    }
}
