/*
 * Shows a custom confirmation toast after the user saves a consent choice. The text comes from
 * privacy settings data loaded through the dependency resolver. The first loaded value is delayed
 * by one second, loaded on the io scheduler and handled on the Android main thread. The consent
 * status picks which dialog section supplies the title and message. makeText then inflates the
 * toast layout, colours its side strip from the theme and shows it.
 */
package com.lanrezo.cmplib.presentation.privacy.settings

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.lanrezo.cmplib.R
import com.lanrezo.cmplib.dependency.CMPDependencyResolverImpl
import com.lanrezo.cmplib.domain.privacy.ConsentStatus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import timber.log.Timber

class PrivacyToast {

    companion object {

        /**
         * take(1) limits the work to one toast even if the loader emits again. The status has no
         * matching case, or the matching dialog section is null, no toast appears. Load errors are
         * only logged.
         */
        @JvmStatic
        fun displayConfirmationToast(consentStatus: ConsentStatus) {
            CMPDependencyResolverImpl.getInstance()
                    .privacyDataLoader
                    .loadPrivacyData()
                    .take(1)
                    .delay(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ settingsData ->
                        when (consentStatus) {
                            // AGREE uses the thank-you texts, PARTIAL uses the partial texts and
                            // NOT_AGREE uses the opt-out texts.
                            ConsentStatus.AGREE -> {
                                settingsData.thankYouDialog?.let { thankYou ->
                                    makeText(thankYou.title, thankYou.message)
                                }
                            }
                            ConsentStatus.PARTIAL -> {
                                settingsData.partialDialog?.let { partialDialog ->
                                    makeText(partialDialog.title, partialDialog.message)
                                }
                            }
                            ConsentStatus.NOT_AGREE -> {
                                settingsData.optOutDialog?.let { optOutDialog ->
                                    makeText(optOutDialog.title, optOutDialog.message)
                                }
                            }
                            else -> {

                            }
                        }
                    }, { e -> Timber.w(e) })
        }

        /**
         * The resolver's app context is used because no activity is passed in. The layout is
         * inflated with no parent, so the Toast becomes its only owner.
         */
        private fun makeText(title: String?, body: String?) {
            val context = CMPDependencyResolverImpl.getInstance().appContext
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val layouts = inflater.inflate(R.layout.layout_privacy_toast, null)
            val leftSideView = layouts.findViewById<View>(R.id.view_blue)
            val tvTitle = layouts.findViewById<TextView>(R.id.tv_toast_title)
            val tvBody = layouts.findViewById<TextView>(R.id.tv_toast_body)
            // The theme's dialogBackground wins when it is set. Otherwise the library brand colour
            // is read from resources.
            val dialogBackground = CMPDependencyResolverImpl.getInstance().cmpSettings.theme.dialogBackground
                    ?: context.getColor(R.color.cmp_brand_color)

            leftSideView.setBackgroundColor(dialogBackground)

            // A null title or body is set as is, so that text view stays blank.
            tvTitle.text = title
            tvBody.text = body

            // The toast is long-lived and centred with zero offsets.
            val toast = Toast(context)
            toast.duration = Toast.LENGTH_LONG
            toast.view = layouts
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }


    }
}
