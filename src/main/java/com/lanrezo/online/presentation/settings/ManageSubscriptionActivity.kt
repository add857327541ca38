/*
 * Hosts ManageSubscriptionFragment in the single-fragment layout, using the tag
 * "ManageSubscriptionFragment". Through CloseControlCallback it hands out a close action that
 * finishes the activity, and it reports a fixed theme style.
 */
package com.lanrezo.online.presentation.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.lanrezo.online.R
import com.lanrezo.online.presentation.base.activity.BaseActivity
import com.lanrezo.online.presentation.interfaces.CloseControlCallback
import com.lanrezo.online.presentation.settings.fragments.ManageSubscriptionFragment
import com.lanrezo.online.presentation.utils.MOLThemeUtils

import kotlin.jvm.JvmStatic

class ManageSubscriptionActivity : BaseActivity(), CloseControlCallback {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_fragment)
        // The fragment is only added on first creation; on recreation from saved state the
        // fragment manager restores the earlier one.
        if (savedInstanceState == null) {
            val fragment =
                ManageSubscriptionFragment.newInstance()
            showFragment(R.id.single_fragment_anchor, fragment, "ManageSubscriptionFragment")
        }
    }

    override fun getCloseControlAction(): View.OnClickListener {
        // Each call returns a new listener; clicking it finishes this activity.
        return View.OnClickListener { finish() }
    }

    @MOLThemeUtils.ThemeStyle
    override fun getThemeStyle(): Int = 1

    companion object {
        @JvmStatic
        fun createIntent(context: Context?): Intent {
            return Intent(context, ManageSubscriptionActivity::class.java)
        }
    }
}
