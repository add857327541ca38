package com.lanrezo.online.presentation.rateus

import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.input.TextFieldValue
import androidx.fragment.app.FragmentActivity
import com.lanrezo.online.presentation.rateus.model.EmailUsContent

/**
 * Shows the "email us" card as a dialog. Sending opens the user's mail app addressed to the
 * config's email, with its subject, and the typed text above the config's body; callback gets
 * true. Dismissing, by the button or by back, gives false.
 */
fun showFeedbackScreen(activity: FragmentActivity, config: EmailUsContent, callback: (Boolean) -> Unit) {
    val dialog = ComponentDialog(activity)
    var contacted = false
    dialog.setOnDismissListener { callback(contacted) }
    dialog.setContentView(ComposeView(activity).apply {
        setContent {
            val textState = remember { mutableStateOf(TextFieldValue()) }
            FeedbackComposableContent(
                config = config,
                textState = textState,
                dismiss = { dialog.dismiss() },
                send = { text ->
                    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                        .putExtra(Intent.EXTRA_EMAIL, arrayOf(config.email))
                        .putExtra(Intent.EXTRA_SUBJECT, config.subject)
                        .putExtra(Intent.EXTRA_TEXT, "$text\n\n${config.body}")
                    activity.startActivity(Intent.createChooser(intent, config.title))
                    contacted = true
                    dialog.dismiss()
                }
            )()
        }
    })
    dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
    dialog.show()
}

@Composable
internal fun FeedbackPlaceholder(config: EmailUsContent) {
    Text(text = config.text)
}

@Composable
internal fun DismissLabel(config: EmailUsContent) {
    Text(text = config.negativeButton)
}

@Composable
internal fun SendLabel(config: EmailUsContent) {
    Text(text = config.positiveButton)
}
