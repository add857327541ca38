/*
 * Hosts PrivacySelectionFragment as the only fragment on the screen, themed, with a status bar
 * colored from the settingsToolbarColor attribute. The activity also serves as the fragment's
 * close control: the fragment reads getCloseControlAction when it is attached, so its toolbar
 * close button finishes this activity.
 */
package com.lanrezo.cmplib.presentation.privacy.selection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.lanrezo.cmplib.R
import com.lanrezo.cmplib.presentation.base.activity.CMPBaseActivity
import com.lanrezo.cmplib.presentation.interfaces.CMPCloseControlCallback
import com.lanrezo.cmplib.presentation.utils.ColorUtil

internal class PrivacySelectionActivity : CMPBaseActivity(), CMPCloseControlCallback {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied before setContentView so the layout inflates with that theme.
        applyTheme()
        setContentView(R.layout.activity_single_fragment)
        showFragment(R.id.single_fragment_anchor,
                PrivacySelectionFragment.newInstance(), PrivacySelectionFragment.FRAGMENT_TAG)
        configStatusBarColor(ColorUtil.getAttrColor(theme, R.attr.settingsToolbarColor))

    }

    override fun getCloseControlAction(): View.OnClickListener {
        return View.OnClickListener { finish() }
    }

    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, PrivacySelectionActivity::class.java)
        }
    }
}
