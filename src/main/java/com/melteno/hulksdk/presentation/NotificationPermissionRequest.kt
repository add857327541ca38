package com.melteno.hulksdk.presentation

import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.melteno.hulksdk.Permission
import com.melteno.hulksdk.PromptAction
import com.melteno.hulksdk.PromptEventMetadata
import com.melteno.hulksdk.dependency.HulkDependencyResolver
import com.melteno.hulksdk.dependency.HulkDependencyResolverImpl
import java.util.concurrent.TimeUnit

internal class NotificationPermissionRequest(private val activity: ComponentActivity) {
  private val dependencyResolver: HulkDependencyResolver = HulkDependencyResolverImpl.getInstanceOrThrow()
  private var promptEventMetadata = PromptEventMetadata()
  private var permissionRequestMade = false

  /**
   * AndroidX requires this registration before the activity is started, so construct this class
   * early in its lifecycle.
   */
  private val requestPermissionLauncher =
    activity.registerForActivityResult(
      ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
      // Only track results of requests launched by this class
      if (!permissionRequestMade) return@registerForActivityResult
      // Cleared before tracking so each launch reports at most one result.
      permissionRequestMade = false

      if (isGranted) {
        dependencyResolver.analytics.trackPrompt(
          promptEventMetadata,
          PromptAction.click,
          Permission.granted
        )
      } else {
        dependencyResolver.analytics.trackPrompt(
          promptEventMetadata,
          PromptAction.click,
          Permission.denied
        )
      }
    }

  /**
   * The timestamp is saved before the version and permission checks, so a call that shows no
   * prompt still starts a new 7-day wait.
   */
  fun askNotificationPermission(metadata: PromptEventMetadata = PromptEventMetadata()) {
    // Get the current time in milliseconds
    val currentTime = System.currentTimeMillis()
    // Calculate the time difference between the current time and the last time the permission was requested
    val timeDifference = currentTime - dependencyResolver.preferences.lastPermissionRequest

    // Check if the time difference is greater than or equal to 7 days
    if (timeDifference >= TimeUnit.DAYS.toMillis(7)) {
      // Update the last time the permission was requested
      dependencyResolver.preferences.lastPermissionRequest = currentTime

      // POST_NOTIFICATIONS is a runtime permission only from API 33; below that, no request is
      // made and nothing is tracked.
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
        // The request is skipped when the permission is already granted or when a rationale should
        // be shown first.
        if (ContextCompat.checkSelfPermission(
            activity,
            android.Manifest.permission.POST_NOTIFICATIONS
          ) != PackageManager.PERMISSION_GRANTED
          && !activity.shouldShowRequestPermissionRationale(
            android.Manifest.permission.POST_NOTIFICATIONS
          )
        ) {
          // Directly ask for the permission
          permissionRequestMade = true
          // Kept so the later result is tracked with the same metadata as this impression.
          promptEventMetadata = metadata
          dependencyResolver.analytics.trackPrompt(metadata, PromptAction.impression)
          requestPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
        }
      }
    }
  }
}
