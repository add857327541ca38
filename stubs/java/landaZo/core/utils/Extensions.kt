// Stand-in for the landaZo SDK: helpers of the SDK's screens (dialogs, menus, links, images, sizes, flows).
package landaZo.core.utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.text.HtmlCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bumptech.glide.Glide
import java.lang.reflect.ParameterizedType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.core.R
import landaZo.core.domain.model.Content
import landaZo.core.domain.model.ConversationDialogData
import landaZo.core.domain.model.ConversationModerationDialogData

fun LandaZoThemeParams.getThemeId(context: Context): Int = R.style.LandaZo_Theme_Light_Language

/**
 * Paints the views with the dark background when the theme is dark.
 */
fun LandaZoThemeParams.applyThemeBackground(vararg views: View) {
    val context = views.firstOrNull()?.context ?: return
    if (isDarkModeEnabled(context)) views.forEach { it.setBackgroundColor(darkColor) }
}

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun Int.toPx(context: Context): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), context.resources.displayMetrics).toInt()

fun Float.toDp(context: Context): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, context.resources.displayMetrics)

fun View.updateMargins(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.setMargins(left ?: params.leftMargin, top ?: params.topMargin, right ?: params.rightMargin, bottom ?: params.bottomMargin)
    layoutParams = params
}

fun Context.copyToClipboard(text: String) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
}

fun Context.openChromeCustomTab(stringUrl: String) {
    CustomTabsIntent.Builder().build().apply { intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
        .launchUrl(this, Uri.parse(stringUrl))
}

fun Context.openUrlInCustomTab(url: String) = openChromeCustomTab(url)

fun Context.openURL(url: String?) {
    url ?: return
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

@JvmName("openUrlIn")
fun openURL(context: Context, url: String?) = context.openURL(url)

fun Context.showSharedMenu(link: String) {
    startActivity(
        Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link), null)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}

fun Context.showShareAction(event: LiveEvent<String>) {
    event.getContentIfNotHandled()?.let { showSharedMenu(it) }
}

/**
 * A dialog with up to two actions; the first one is the positive.
 */
fun Context.showAlertDialog(data: ConversationDialogData, themeId: Int = 0) {
    val builder = if (themeId == 0) AlertDialog.Builder(this) else AlertDialog.Builder(this, themeId)
    builder.setTitle(data.title)
        .setMessage(data.subtitle)
        .apply { data.positiveText?.let { setPositiveButton(it) { _, _ -> data.positiveAction?.invoke() } } }
        .apply { data.negativeText?.let { setNegativeButton(it) { _, _ -> data.negativeAction?.invoke() } } }
        .show()
}

fun Context.showAlertDialog(event: LiveEvent<ConversationDialogData>) {
    event.getContentIfNotHandled()?.let { showAlertDialog(it) }
}

@JvmName("showAlertDialogIn")
fun showAlertDialog(context: Context, data: ConversationDialogData, themeId: Int) = context.showAlertDialog(data, themeId)

/**
 * A comment's menu as a list dialog: picking an item runs its action.
 */
fun Context.showCommentAction(
    anchor: View?,
    actions: Map<String, () -> Unit>,
    itemSelected: () -> Unit,
    themedResourceId: Int
) {
    val labels = actions.keys.toTypedArray()
    val builder = if (themedResourceId == 0) AlertDialog.Builder(this) else AlertDialog.Builder(this, themedResourceId)
    builder.setItems(labels) { _, which ->
        itemSelected()
        actions[labels[which]]?.invoke()
    }.show()
}

fun showCommentAction(
    activity: Activity,
    anchor: View?,
    actions: Map<String, () -> Unit>,
    itemSelected: () -> Unit,
    themedResourceId: Int
) = activity.showCommentAction(anchor, actions, itemSelected, themedResourceId)

fun Context.showModerationCommentAction(data: ConversationModerationDialogData, themeId: Int) {
    val builder = if (themeId == 0) AlertDialog.Builder(this) else AlertDialog.Builder(this, themeId)
    builder.setPositiveButton(android.R.string.ok) { _, _ -> data.onApprove() }
        .setNegativeButton(android.R.string.cancel) { _, _ -> data.onReject() }
        .show()
}

private fun Context.loadInto(url: String?, imageView: ImageView) {
    if (url.isNullOrEmpty() || !(url.startsWith("http://") || url.startsWith("https://"))) {
        imageView.setImageDrawable(null)
        return
    }
    Glide.with(this).load(url).into(imageView)
}

fun Context?.showAvatarImage(imageId: String?, imageView: ImageView) {
    (this ?: imageView.context).loadInto(imageId, imageView)
}

@JvmName("showAvatarImageIn")
fun showAvatarImage(context: Context?, imageId: String?, imageView: ImageView) = context.showAvatarImage(imageId, imageView)

fun loadAvatar(context: Context, imageId: String?, imageView: ImageView) = context.showAvatarImage(imageId, imageView)

fun Context.showArticleImage(url: String?, imageView: ImageView) = loadInto(url, imageView)

fun Context.showAnimationContent(url: String?, imageView: ImageView) = loadInto(url, imageView)

fun Context.showCloudinaryImageContent(imageId: String?, width: Int?, height: Int, targetImageView: ImageView) {
    width?.let { targetImageView.layoutParams?.width = it.toPx(this) }
    targetImageView.layoutParams?.height = height.toPx(this)
    loadInto(imageId, targetImageView)
}

fun Context.showPreviewLinkImage(imageId: String?, targetImageView: ImageView) = loadInto(imageId, targetImageView)

fun Context.fetchImage(content: Content, imageView: ImageView) = loadInto(content.originalUrl ?: content.imageId, imageView)

fun setStatusBarColor(activity: Activity, color: Int) {
    activity.window.statusBarColor = color
}

fun showLightStatusBar(activity: Activity) {
    activity.window.statusBarColor = Color.WHITE
    WindowInsetsControllerCompat(activity.window, activity.window.decorView).isAppearanceLightStatusBars = true
}

fun String.toHtmlSpan(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

fun String.appendUrlParams(params: List<Pair<String, String>>): String =
    Uri.parse(this).buildUpon().apply { params.forEach { (key, value) -> appendQueryParameter(key, value) } }.build().toString()

/**
 * Makes each named part of the text clickable.
 */
fun TextView.makeLinks(vararg links: Pair<String, (View) -> Unit>, showUnderLine: Boolean = false) {
    val spannable = SpannableString(text)
    links.forEach { (part, onClick) ->
        val start = text.indexOf(part)
        if (start < 0) return@forEach
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick(widget)
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = showUnderLine
            }
        }, start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    movementMethod = LinkMovementMethod.getInstance()
    setText(spannable, TextView.BufferType.SPANNABLE)
}

/**
 * Hands taps on the text's links to the callback instead of the browser.
 */
fun TextView.configureUrlClicks(onUrlClick: (String) -> Unit) {
    val spannable = text as? Spannable ?: SpannableString(text)
    spannable.getSpans(0, spannable.length, URLSpan::class.java).forEach { span ->
        val start = spannable.getSpanStart(span)
        val end = spannable.getSpanEnd(span)
        val flags = spannable.getSpanFlags(span)
        spannable.removeSpan(span)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onUrlClick(span.url)
        }, start, end, flags)
    }
    movementMethod = LinkMovementMethod.getInstance()
    if (text !== spannable) setText(spannable, TextView.BufferType.SPANNABLE)
}

fun <T> collect(owner: LifecycleOwner, flow: Flow<T>, action: suspend (T) -> Unit) {
    owner.lifecycleScope.launch {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) { flow.collect { action(it) } }
    }
}

fun <T> Fragment.collect(flow: Flow<T>, action: suspend (T) -> Unit) = collect(viewLifecycleOwner, flow, action)

fun <T> Fragment.collectLatestLifecycleFlow(flow: Flow<T>, action: suspend (T) -> Unit) {
    viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { flow.collectLatest(action) }
    }
}

/**
 * The class given as the index-th type argument of this object's generic superclass.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Any.getTypeClass(index: Int): Class<T> {
    var type = javaClass.genericSuperclass
    var clazz: Class<*> = javaClass
    while (type !is ParameterizedType) {
        clazz = clazz.superclass
        type = clazz.genericSuperclass
    }
    val argument = type.actualTypeArguments[index]
    return (if (argument is ParameterizedType) argument.rawType else argument) as Class<T>
}
