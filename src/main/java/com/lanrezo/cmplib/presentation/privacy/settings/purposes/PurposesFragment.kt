/*
 * Hosts the purposes list and keeps it in step with consent and unlock changes. The host Activity
 * supplies the PrivacyView callback at attach time, and the adapter is built from it once the view
 * exists. Two subscriptions then call adapter.reinit, one on every consent toggle and one on every
 * user status emission, and both live only as long as the view.
 */
package com.lanrezo.cmplib.presentation.privacy.settings.purposes

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.cmplib.databinding.FragmentPurposesBinding
import com.lanrezo.cmplib.dependency.CMPDependencyResolverImpl
import com.lanrezo.cmplib.presentation.privacy.settings.PartialConsentType
import com.lanrezo.cmplib.presentation.privacy.settings.PrivacyContract
import io.reactivex.disposables.CompositeDisposable

class PurposesFragment : Fragment() {
    private val compositeDisposable = CompositeDisposable()
    private lateinit var binding: FragmentPurposesBinding
    private lateinit var partialConsentCallback: PrivacyContract.PrivacyView
    private lateinit var adapter: PurposesAdapter

    companion object {
        const val TAG = "PurposesFragmentTag"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hosting context must implement PrivacyContract.PrivacyView; otherwise this cast
        // throws a ClassCastException.
        partialConsentCallback = context as PrivacyContract.PrivacyView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPurposesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must run before the subscriptions below, which call adapter.reinit and would otherwise
        // hit an uninitialised lateinit adapter.
        configRecyclerView()
        var disposable = partialConsentCallback.toggleChangeRelay().subscribe { adapter.reinit() }
        compositeDisposable.add(disposable)
        CMPDependencyResolverImpl.getInstance().let { resolver ->
            var userStatusValue = resolver.userStatus.value?.unlocked ?: false
            // userStatusValue starts from the current unlock state and flips to true on the first
            // locked-to-unlocked emission, so consent is reset to AllConsentOff once per view, not
            // on every later unlocked emission.
            disposable = resolver.userStatus
                .observeOn(resolver.mainScheduler())
                .subscribe {userStatus ->
                    if(userStatusValue == false && userStatus.unlocked) {
                        userStatusValue = true
                        partialConsentCallback.initPartialConsent(PartialConsentType.AllConsentOff, 0, false)
                    }
                    adapter.reinit()
            }
            compositeDisposable.add(disposable)
        }
    }

    override fun onDestroyView() {
        // clear rather than dispose keeps the composite usable when the view is recreated and
        // onViewCreated adds new subscriptions.
        compositeDisposable.clear()
        super.onDestroyView()
    }

    private fun configRecyclerView() {
        adapter = PurposesAdapter(partialConsentCallback)
        binding.purposesRecyclerView.let {
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
    }
}
