/*
 * Hosts the cookie list for one URL, which is passed in through the arguments bundle. onAttach
 * takes the host as the privacy callback, and onCreateView builds the presenter and registers it
 * as a lifecycle observer. The presenter's result then comes back through displayCookieList or
 * displayErrorMessage, which toggle the progress bar, message and list.
 */
package com.lanrezo.cmplib.presentation.privacy.settings.vendors.cookies

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.lanrezo.cmplib.databinding.FragmentCookiesBinding
import com.lanrezo.cmplib.presentation.privacy.settings.PrivacyContract
import com.lanrezo.cmplib.repository.api.pojo.settings.cookies.CookieItem

class CookiesFragment : Fragment(), CookiesContract.View {
    private lateinit var binding: FragmentCookiesBinding
    private lateinit var partialConsentCallback: PrivacyContract.PrivacyView

    lateinit var presenter: CookiesPresenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException unless the host implements
        // PrivacyContract.PrivacyView.
        partialConsentCallback = context as PrivacyContract.PrivacyView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The url is null when the fragment was built without createInstance, and it is passed on
        // unchanged.
        val url = arguments?.getString(urlKey)
        presenter = CookiesPresenter(this, url)
        // addObserver brings the new observer up to the current lifecycle state, so the
        // presenter's ON_CREATE handler runs here and starts the load.
        with(lifecycle) {addObserver(presenter) }

        binding = FragmentCookiesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun displayCookieList(dataList: List<CookieItem>) {
        with(binding) {
            cookieProgressBar.visibility = View.GONE
            messageView.visibility = View.GONE
            declaredCookiesList.visibility = View.VISIBLE
        }

        // A fresh adapter is built on each call, replacing any list shown before.
        val adapter = CookiesAdapter(dataList, partialConsentCallback)
        binding.declaredCookiesList.apply {
            layoutManager = LinearLayoutManager(this@CookiesFragment.context)
            binding.declaredCookiesList.adapter = adapter
        }
    }

    /**
     * The list's visibility is left as it was. Only the progress bar is hidden and the message
     * shown.
     */
    override fun displayErrorMessage() {
        with(binding) {
            cookieProgressBar.visibility = View.GONE
            messageView.visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * The same key is used by createInstance to store the url and by onCreateView to read it.
         */
        const val urlKey = "URL_Bundle"

        /**
         * Putting the url in arguments lets the framework restore it when the fragment is
         * recreated.
         */
        fun createInstance(url: String): Fragment {
            return CookiesFragment().apply {
                arguments = Bundle().apply {
                    putString(urlKey, url)
                }
            }
        }
    }
}
