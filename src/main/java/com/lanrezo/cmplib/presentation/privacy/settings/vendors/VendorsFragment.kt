/*
 * Shows the vendor list and keeps it current. onAttach takes the PrivacyView from the host
 * context, and onViewCreated builds the adapter and then subscribes to the view's toggle relay and
 * the resolver's userStatus stream. Each emission from either stream rebuilds the adapter. Both
 * subscriptions are held in one CompositeDisposable that is cleared in onDestroyView.
 */
package com.lanrezo.cmplib.presentation.privacy.settings.vendors

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.cmplib.databinding.FragmentVendorsBinding
import com.lanrezo.cmplib.dependency.CMPDependencyResolverImpl
import com.lanrezo.cmplib.presentation.privacy.settings.PrivacyContract
import io.reactivex.disposables.CompositeDisposable

class VendorsFragment : Fragment() {

    companion object {
        const val TAG = "VendorsFragmentTag"
    }

    private lateinit var binding: FragmentVendorsBinding
    private lateinit var adapter: VendorsAdapter

    private lateinit var partialConsentCallback: PrivacyContract.PrivacyView

    private val compositeDisposable = CompositeDisposable()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement PrivacyView, or this cast throws ClassCastException;
        // onViewCreated depends on this field being set here.
        partialConsentCallback = context as PrivacyContract.PrivacyView
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentVendorsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter must exist before subscribing, since every emission calls adapter.reinit.
        configRecyclerView()

        compositeDisposable.add(partialConsentCallback.toggleChangeRelay().subscribe {
            adapter.reinit()
        })

        with(CMPDependencyResolverImpl.getInstance()) {
            // Switched to the main scheduler because reinit updates the RecyclerView.
            compositeDisposable.add(userStatus.observeOn(mainScheduler()).subscribe {
            adapter.reinit()
            })
        }
    }

    override fun onDestroyView() {
        // clear rather than dispose keeps the container usable, so a recreated view can add new
        // subscriptions.
        compositeDisposable.clear()
        super.onDestroyView()
    }

    private fun configRecyclerView() {
        adapter = VendorsAdapter(partialConsentCallback)
        binding.vendorsRecyclerView.adapter = adapter
        binding.vendorsRecyclerView.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }
}
