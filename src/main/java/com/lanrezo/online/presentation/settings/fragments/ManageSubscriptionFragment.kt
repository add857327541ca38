package com.lanrezo.online.presentation.settings.fragments

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.R
import com.lanrezo.online.databinding.FragmentManageSubscriptionBinding
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.interfaces.CloseControlCallback
import com.lanrezo.online.presentation.premium.PaywallScreenRouter
import com.lanrezo.online.presentation.premium.PremiumPaywallEvent
import com.lanrezo.online.presentation.premium.PremiumPaywallState
import com.lanrezo.online.presentation.premium.PremiumPaywallViewEvent
import com.lanrezo.online.presentation.premium.PremiumPaywallViewModel
import com.lanrezo.online.presentation.premium.fenteno.FentenoPlacement
import com.lanrezo.online.presentation.settings.SettingsToolbarHelper
import com.lanrezo.online.presentation.utils.ColorUtil
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * Settings screen that explains the user's subscription state and, when nothing is active and
 * nobody is logged in, offers an in-app purchase.
 */
class ManageSubscriptionFragment : Fragment() {

    companion object {
        const val FRAGMENT_TAG: String = "ManageSubscriptionFragment"

        private const val ARG_IS_MODULE: String = "ARG_IS_MODULE"

        @JvmStatic
        fun newInstance(): Fragment {
            return ManageSubscriptionFragment()
        }

        @JvmStatic
        fun newInstance(isModule: Boolean): Fragment {
            val fragment: Fragment = ManageSubscriptionFragment()
            val bundle = Bundle().apply {
                putBoolean(ARG_IS_MODULE, isModule)
            }
            fragment.setArguments(bundle)
            return fragment
        }
    }

    private lateinit var binding: FragmentManageSubscriptionBinding
    private lateinit var viewModel: PremiumPaywallViewModel
    private lateinit var paywallScreenRouter: PaywallScreenRouter
    private var isModule: Boolean = false
    private var toolbar: Toolbar? = null
    private val dependencyResolverImpl = DependencyResolverImpl.getInstance()
    private val onDestroyView: CompositeDisposable = CompositeDisposable()
    private var closePanelCallback: View.OnClickListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Scoped to the activity, not the fragment, so the paywall state is shared with other
        // screens of the same activity.
        viewModel = ViewModelProvider(inflater.context.getActivity() as ViewModelStoreOwner).get(PremiumPaywallViewModel::class.java)
        paywallScreenRouter = PaywallScreenRouter(
            inflater.context, viewModel, FentenoPlacement.Profile,
            "profile", "profile", "mailplusAccountConversion"
        )
        binding = FragmentManageSubscriptionBinding.inflate(inflater, container, false)

        // The binding root is wrapped in the toolbar layout, so the toolbar must be looked up from
        // the returned wrapper, not from the binding.
        val view: View = injectToolbar(inflater, container, binding.getRoot())
        bindViews(view)

        val bundle: Bundle? = getArguments()
        isModule = bundle?.getBoolean(ARG_IS_MODULE, false) ?: false
        val activity: Activity? = getActivity()
        if (activity != null) {
            // closePanelCallback is set in onAttach, which runs before onCreateView, so it is
            // already known here.
            SettingsToolbarHelper.configToolbar(activity.getTheme(), toolbar, R.string.settings_manage_subscription, closePanelCallback)
            if (isModule) {
                view.setBackgroundColor(
                    ColorUtil.getAttrColor(
                        activity.getTheme(),
                        R.attr.settingsBackgroundColor
                    )
                )
            }
        }
        viewModel.state.observe(getViewLifecycleOwner(), { state: PremiumPaywallState -> render(state) })

        return view
    }

    override fun onDestroyView() {
        viewModel.state.removeObservers(getViewLifecycleOwner())
        // clear() rather than dispose() keeps the container usable when the view is created again.
        onDestroyView.clear()
        super.onDestroyView()
    }

    private fun injectToolbar(inflater: LayoutInflater, container: ViewGroup?, innerView: View?): View {
        val layout: LinearLayout = inflater.inflate(R.layout.layout_toolbar_wrapper, container, false) as LinearLayout
        if (innerView != null) {
            layout.addView(innerView)
        }
        return layout
    }

    private fun bindViews(view: View) {
        toolbar = view.findViewById(R.id.toolbar) as Toolbar
        binding.btnPurchase.setOnClickListener { view2: View? ->
            TrackEvent.create("mailplusAccountClick").local("product_type", "mail plus").build().fire(getContext())
            viewModel.onEvent(PremiumPaywallEvent.InlineSubscribeAction)
        }

        // The emitted value is ignored; every emission re-reads the subscription state from the
        // stores.
        val observable: Observable<Boolean> = dependencyResolverImpl.premiumStore.entitlementObservable()
            .subscribeOn(dependencyResolverImpl.mainScheduler)
        onDestroyView.add(
            observable.subscribe(
                { value: Boolean -> refreshByUserState() },
                Consumer({ throwable: Throwable? -> Timber.w(throwable) })
            )
        )
    }

    private fun refreshByUserState() {
        var str: CharSequence
        // 8 is View.GONE. The button is hidden first and made visible (0) only when there is no
        // subscription and the user is logged out.
        binding.btnPurchase.setVisibility(8)
        if (!dependencyResolverImpl.iapStore.hasActivePremiumSubscription() && !dependencyResolverImpl.iapStore.hasActiveAdFreeSubscription()) {
            if (dependencyResolverImpl.profileStore.isLoggedIn()) {
                str = getString(R.string.settings_manage_subscription_info_direct)
            } else {
                binding.btnPurchase.setVisibility(0)
                str = getString(R.string.settings_manage_subscription_info_iap)
            }
        } else {
            str = getString(R.string.settings_manage_subscription_info_iap_subscribed)
        }
        binding.webSubscriptionInfo.setText(str)
    }

    /**
     * Only activities implementing CloseControlCallback supply a close action; otherwise it stays
     * null.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        if (activity is CloseControlCallback) {
            setClosePanelAction((activity as CloseControlCallback).closeControlAction)
        }
    }

    /**
     * Only StartingView and Subscribing lead to navigation; Ready and every other state are
     * ignored.
     */
    private fun render(state: PremiumPaywallState) {
        if (state !is PremiumPaywallState.Ready) {
            if (state is PremiumPaywallState.StartingView) {
                paywallScreenRouter.onViewEvent(state.screenEvent)
            } else if (state is PremiumPaywallState.Subscribing) {
                paywallScreenRouter.onViewEvent(PremiumPaywallViewEvent.StartPurchase)
            }
        }
    }

    fun setClosePanelAction(cb: View.OnClickListener?) {
        closePanelCallback = cb
    }
}
