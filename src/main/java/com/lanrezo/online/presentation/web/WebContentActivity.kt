/*
 * Shows one web page in a fragment, taking the URL, optional toolbar title, title-following flag
 * and optional tracking event from intent extras that the companion's createIntent overloads
 * build. onCreate checks the URL, sets up the toolbar except on TV, and on a fresh start adds the
 * fragment and fires the event. The fragment then calls onPageStarted and onPageFinished, which
 * toggle a spinner in the options menu and may replace the toolbar title with the page's own
 * title.
 */
package com.lanrezo.online.presentation.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowInsetsCompat
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.R
import com.lanrezo.online.presentation.base.activity.BaseActivity
import com.lanrezo.online.presentation.utils.ViewUtils
import com.lanrezo.cmplib.presentation.web.fragments.WebContentFragment
import timber.log.Timber

class WebContentActivity : BaseActivity(), WebContentFragment.WebContentCallback {
    
    private var optionsMenu: Menu? = null
    /**
     * Whether the page title replaces the toolbar title when loading ends; true when the extra is
     * absent.
     */
    private var showTitle = true
    /**
     * The inflated layout root, whose margins are adjusted for the system bars.
     */
    private val rootView: View get() = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        setContentView(R.layout.activity_single_web_fragment)
        
        val url = intent.getStringExtra(ARG_URL_TO_SHOW_EXTRA)
        val title = intent.getStringExtra(ARG_PAGE_TITLE) ?: ""
        showTitle = intent.getBooleanExtra(ARG_SHOW_TITLE_EXTRA, true)
        // TextUtils.isEmpty is true for both null and "", so an intent without a usable URL closes
        // the screen before any setup.
        if (TextUtils.isEmpty(url)) {
            Timber.w("Extra  %s  is missing! Check your code!", ARG_URL_TO_SHOW_EXTRA)
            finish()
            return
        }
        
        if (!ViewUtils.isTV(this)) {
            configActionBar(title)
        }
        
        // On a fresh start only, so restoring from saved state neither adds the fragment nor fires
        // the event again.
        if (savedInstanceState == null) {
            // Add web content fragment
            val fragment = WebContentFragment.newInstance(url)
            showFragment(R.id.single_fragment_anchor, fragment, "WEB")
            Timber.d("WebContentFragment added to WebContentActivity for url %s", url)
            
            // fire event
            if (intent.hasExtra(ARG_TRACK_EVENT)) {
                // The three-argument createIntent stores the event even when it is null, so the
                // extra can exist with no value, hence the nullable cast and safe call.
                val trackEvent = intent.getParcelableExtra<Parcelable>(ARG_TRACK_EVENT)
                val event = trackEvent as TrackEvent?
                event?.fire(this)
            }
        }
    }
    
    override fun onStart() {
        super.onStart()
        // Top and bottom margins follow the status and navigation bar sizes;
        // getInsetsIgnoringVisibility keeps them while the bars are hidden, and the insets are
        // returned unconsumed.
        rootView.setOnApplyWindowInsetsListener { _: View?, insets: WindowInsets ->
            val insetsAsCompat = WindowInsetsCompat.toWindowInsetsCompat(insets)
            val params = rootView.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = insetsAsCompat.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top
            params.bottomMargin = insetsAsCompat.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.navigationBars()).bottom
            insets
        }
    }
    
    private fun configActionBar(title: String) {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        if (actionBar != null) {
            actionBar.title = title
        }
    }
    
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // On TV no menu is inflated and optionsMenu stays null, so the progress toggling does
        // nothing there.
        if (!ViewUtils.isTV(this)) {
            optionsMenu = menu
            menuInflater.inflate(R.menu.activity_web_content_activity, menu)
        }
        return true
    }
    
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            finish()
            true
        }
        else              -> super.onOptionsItemSelected(item)
    }
    
    private fun setIndeterminateProgressbarVisibility(visible: Boolean) {
        optionsMenu?.let {
            // While loading, the refresh item shows an indeterminate progress layout as its action
            // view; clearing it restores the item's normal look.
            it.findItem(R.id.menu_refreshing)?.let { item ->
                if (visible) {
                    item.setActionView(R.layout.toolbar_indeterminate_progress)
                }
                else {
                    item.actionView = null
                }
            }
        }
    }
    
    /**
     * Both system bar hooks are empty; the margins set in onStart handle bar spacing.
     */
    override fun setupNavigationBar() {}
    
    override fun setupStatusBar() {}
    
    override fun onPageStarted() {
        setIndeterminateProgressbarVisibility(true)
    }
    
    override fun onPageFinished(pageTitle: String?) {
        if (showTitle && !ViewUtils.isTV(this)) {
            supportActionBar?.title = pageTitle
        }
        setIndeterminateProgressbarVisibility(false)
    }
    
    companion object {
        const val ARG_URL_TO_SHOW_EXTRA = ".extra.URL_TO_SHOW"
        const val ARG_PAGE_TITLE = ".extra.PAGE_TITLE"
        const val ARG_SHOW_TITLE_EXTRA = ".extra.TOOLBAR_TO_SHOW"
        const val ARG_TRACK_EVENT = ".extra.TRACK_EVENT"

        /**
         * With no title extra the toolbar starts empty and, since showTitle defaults to true,
         * later takes the page title.
         */
        @JvmStatic
        fun createIntent(context: Context, url: String): Intent {
            return Intent(context, WebContentActivity::class.java).apply {
                putExtra(ARG_URL_TO_SHOW_EXTRA, url)
            }
        }
        
        /**
         * The given title shows first and is still replaced by the page title, as showTitle stays
         * true.
         */
        fun createIntent(context: Context, url: String, title: String): Intent {
            return Intent(context, WebContentActivity::class.java).apply {
                putExtra(ARG_URL_TO_SHOW_EXTRA, url)
                putExtra(ARG_PAGE_TITLE, title)
            }
        }
        
        @JvmStatic
        @JvmOverloads
        fun createIntent(context: Context, url: String, showTitle: Boolean, event: TrackEvent? = null): Intent {
            return Intent(context, WebContentActivity::class.java).apply {
                putExtra(ARG_URL_TO_SHOW_EXTRA, url)
                putExtra(ARG_SHOW_TITLE_EXTRA, showTitle)
                putExtra(ARG_TRACK_EVENT, event)
            }
        }
    }
}
