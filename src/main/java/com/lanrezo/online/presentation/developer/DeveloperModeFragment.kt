/*
 * Builds a developer-settings screen on the preference framework. It loads preferences_developer,
 * wraps the preference list in a toolbar layout with an injected SwitchBar, and fills in
 * device-info summaries, test-notification actions and spinner rows for mvt groups.
 * DeveloperModePresenter drives the state: render sets every control from one DeveloperModeData
 * snapshot, and each control's listener sends a copy-transforming lambda back through
 * presenter.onChange. The presenter is created in onCreatePreferences, attached in onViewCreated
 * and detached in onDestroyView. The close callback is captured in onAttach, which runs before
 * onCreateView, where the toolbar reads it.
 */
package com.lanrezo.online.presentation.developer

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.developer.widget.SwitchBar
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.interfaces.CloseControlCallback
import com.lanrezo.online.presentation.localmanualtest.TestPushNotification
import com.lanrezo.online.presentation.settings.widget.MolCheckBoxPreference
import com.lanrezo.online.presentation.settings.widget.MolEditTextResetablePreference
import com.lanrezo.online.presentation.settings.widget.MolGroupSpinnerPreference
import com.lanrezo.online.presentation.settings.widget.MolSwitchPreference
import com.lanrezo.online.presentation.utils.ColorUtil
import com.lanrezo.online.presentation.utils.DeviceUtils
import com.lanrezo.online.presentation.utils.ViewUtils
import com.lanrezo.online.presentation.views.SafeAreaFrameLayout
import com.facebook.device.yearclass.YearClass
import timber.log.Timber

/**
 * Implements DeveloperModePresenter.ViewContract so the presenter can push state through render.
 */
class DeveloperModeFragment : PreferenceFragmentCompat(), DeveloperModePresenter.ViewContract {

    /**
     * Assigned in onCreatePreferences, which the framework calls from onCreate, so it exists
     * before onViewCreated and the listeners use it.
     */
    private lateinit var presenter: DeveloperModePresenter

    /**
     * Stays null unless the hosting activity implements CloseControlCallback; configToolbar then
     * installs a null navigation listener.
     */
    private var closePanelCallback: View.OnClickListener? = null
    /**
     * Read from the fragment arguments on every onCreateView; it is false when no arguments were
     * set, as when the fragment is built without newInstance.
     */
    private var isModule: Boolean = false
    private var toolbar: Toolbar? = null
    /**
     * Kept so render can reach the switch; it is null until injectSwitchBar runs, and render then
     * skips the switch.
     */
    private var switchBar: SwitchBar? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context.getActivity() as? CloseControlCallback)?.let {
            setClosePanelAction(it.getCloseControlAction())
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The preference hierarchy lives in the fragment, so it survives view recreation;
        // manageMvt relies on this to avoid adding duplicate rows.
        addPreferencesFromResource(R.xml.preferences_developer)
        presenter = DeveloperModePresenter(DependencyResolverImpl.getInstance())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The framework's own view holding the preference list; it becomes the inner content of
        // the toolbar wrapper.
        val superView = super.onCreateView(inflater, container, savedInstanceState)
        isModule = arguments?.getBoolean(ARG_IS_MODULE, false) ?: false
        val view = configAsPanel(inflater, container, superView)
        if (isModule) {
            // In module mode this themed colour replaces the white background that configAsPanel
            // just set.
            view.setBackgroundColor(ColorUtil.getAttrColor(layoutInflater.context.theme, R.attr.settingsBackgroundColor))
        }
        // The switch bar goes into the framework's view, not the wrapper, so it sits below the
        // toolbar and inside the safe-area frame.
        injectSwitchBar(superView as ViewGroup, isModule)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaching here, after onCreateView, means that by the time render is called the
        // preferences and switchBar it looks up are already in place.
        presenter.onAttach(this)
        manageDeviceInfo()
        manageNotifications()
        // The view's context is used to build the spinner preferences added at runtime.
        manageMvt(view.context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Mirrors the attach in onViewCreated, so the presenter is bound for each view lifetime.
        presenter.onDetach()
    }

    private fun configAsPanel(inflater: LayoutInflater, container: ViewGroup?, innerView: View?): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // the cast requires the layout's root to be a LinearLayout.
        val mainView = inflater.inflate(R.layout.layout_toolbar_wrapper, container, false) as LinearLayout

        // If the framework returned no view, the wrapper holds only the toolbar.
        innerView?.let { it ->
            val contentArea = SafeAreaFrameLayout(inflater.context).apply {
                setSafeArea(false, true)
                addView(it)
            }
            mainView.addView(contentArea)
        }
        // Default background; onCreateView overrides it when isModule is true.
        mainView.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.white, null))
        // bindViews must run before configToolbar, because configToolbar does nothing while
        // toolbar is null.
        bindViews(mainView)
        configToolbar()
        return mainView
    }

    private fun bindViews(view: View) {
        toolbar = view.findViewById(R.id.toolbar)
    }

    private fun configToolbar() {
        toolbar?.apply {
            val theme = context.theme
            // Inside apply this resolves to the toolbar view's resources, not the fragment's.
            val appResources = resources

            setTitleTextColor(ResourcesCompat.getColor(appResources, R.color.white, theme))
            setBackgroundColor(ResourcesCompat.getColor(appResources, R.color.dev_mode_theme_primary, theme))

            // The icon is assigned before the colorize call below, which receives it.
            navigationIcon = ResourcesCompat.getDrawable(appResources, R.drawable.ic_ab_back_mtrl, theme)
            setTitle(R.string.settings_developer_mode)
            // closePanelCallback was set in onAttach, so the back arrow runs the host's close
            // action if the host supplied one.
            setNavigationOnClickListener(closePanelCallback)
            // The field and the apply receiver refer to the same toolbar.
            ViewUtils.colorizeToolbarIconAndText(this@DeveloperModeFragment.toolbar, navigationIcon)
        }
    }

    private fun injectSwitchBar(mainView: ViewGroup, isModule: Boolean) {
        val switchBar = SwitchBar(mainView.context)
        val resources = switchBar.resources
        val theme = mainView.context.theme
        switchBar.background = ResourcesCompat.getDrawable(resources, R.drawable.switchbar_background, theme)
        // The bar's height matches the action bar height the activity reports, and it spans the
        // full width.
        switchBar.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.getActionBarHeightPx(activity))
        switchBar.setStartMargin(resources.getDimensionPixelSize(R.dimen.switchbar_dev_mode_margin_start))
        switchBar.setEndMargin(resources.getDimensionPixelSize(R.dimen.switchbar_dev_mode_margin_end))
        switchBar.setLabelColor(ResourcesCompat.getColor(resources, R.color.white, theme))

        switchBar.show()
        // Stored so render can later update the embedded switch.
        this.switchBar = switchBar

        // As a module the switch bar goes after the first child instead of at the top
        mainView.addView(switchBar, if (isModule) 1 else 0)
        mainView.invalidate()
    }

    private fun setClosePanelAction(cb: View.OnClickListener?) {
        closePanelCallback = cb
    }

    private fun manageDeviceInfo() {
        val dependencyResolver = DependencyResolverImpl.getInstance()
        // Each block runs only if the key exists in the XML; a missing preference is skipped
        // without error.
        findPreference<Preference>(CPU_CORES_KEY)?.let {
            it.summary = getString(R.string.developer_mode_cpu_cores_summary, DeviceUtils.getAvailableCores())
        }
        findPreference<Preference>(FACEBOOK_YEAR_KEY)?.let {
            it.summary = getString(R.string.developer_mode_facebook_year_summary, YearClass.get(activity))
        }
        findPreference<Preference>(DEVICE_LOCATION_KEY)?.let {
            // Shows two country values side by side: the application's geoblockCountry and the
            // resolver's deviceCountry.
            it.summary = getString(R.string.developer_mode_device_location_summary, dependencyResolver.application.geoblockCountry, dependencyResolver.deviceCountry)
        }


    }

    private fun manageMvt(context: Context) {
        val mvtManager = DependencyResolverImpl.getInstance().mvtManager
        // Rows are built only while the category is empty; because the preference screen outlives
        // the view, a recreated view would otherwise add every group again.
        findPreference<PreferenceCategory>(MVT_KEY)?.let { category ->
            if (category.preferenceCount == 0) {
                mvtManager.availableGroups.forEach { (groupId, groupData) ->
                    val preference = MolGroupSpinnerPreference(context)
                    // "-" is placed first as the no-value choice; for intervals labelled A and B
                    // the items are ["-", "A", "B"].
                    val items = listOf("-") + groupData.intervals.map { it.label }
                    preference.setItems(items)
                    // resolveGroup falls back to "-", which selects index 0; a stored value
                    // missing from the items gives indexOf -1.
                    preference.setPos(items.indexOf(mvtManager.resolveGroup(groupId, "-")))
                    preference.title = groupId
                    preference.setOnPreferenceChangeListener { _, o ->
                        mvtManager.setGroupValue(groupData, o as String)
                        true
                    }
                    category.addPreference(preference)
                }
            }
        }
    }

    private fun manageNotifications() {
        findPreference<Preference>(DEVELOPER_MODE_NOTIFICATION_BREAKING_NEWS_KEY)?.let {
            // Returning true marks the click as handled; the toast is shown before the test
            // notification is sent.
            it.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                toastNotification().also {
                    // context is null once the fragment is detached, so a null context is passed
                    // on in that case.
                    TestPushNotification.callTestNotificationRaw(context?.applicationContext)
                }
                true
            }
        }
        findPreference<Preference>(DEVELOPER_MODE_NOTIFICATION_CHANNEL_PROMO_KEY)?.let {
            it.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                toastNotification().also {
                    TestPushNotification.callTestPromoteNotification(context?.applicationContext)
                }
                true
            }
        }
    }

    private fun toastNotification() {
        // Uses the application context, so the toast does not hold on to the fragment's activity.
        Toast.makeText(context?.applicationContext, "Sending notitication...", Toast.LENGTH_LONG).show()
    }

    /**
     * Each call sets every control from the snapshot and replaces its listener. The closures
     * capture this snapshot, so their checks compare against the environment as of the latest
     * render, not against later edits.
     */
    override fun render(developerModeData: DeveloperModeData) {
        findPreference<MolCheckBoxPreference>(ENABLE_DEVELOPER_ENV_PRODUCTION_KEY)?.apply {
            // The two environment checkboxes act as a pair: the matching one is checked, and
            // unchecking it is vetoed below.
            isChecked = developerModeData.environment == AppEnvironment.Production

            // Selecting the environment that is already active is rejected
            setOnPreferenceChangeListener { _, _ ->
                if (developerModeData.environment == AppEnvironment.Production) {
                    false
                } else {
                    // The listener returns onChange's result, so the presenter decides whether the
                    // checkbox change is kept.
                    presenter.onChange { prev -> prev.copy(environment = AppEnvironment.Production) }
                }
            }
        }

        findPreference<MolCheckBoxPreference>(ENABLE_DEVELOPER_ENV_INTEGRATION_KEY)?.apply {
            isChecked = developerModeData.environment == AppEnvironment.Integration
            setOnPreferenceChangeListener { _, _ ->
                if (developerModeData.environment == AppEnvironment.Integration) {
                    false
                } else {
                    presenter.onChange { prev -> prev.copy(environment = AppEnvironment.Integration) }
                }
            }
        }

        findPreference<MolSwitchPreference>(ENABLE_DEVELOPER_CACHE_BUST_KEY)?.apply {
            isChecked = developerModeData.cacheBust

            // For switch preferences the new value arrives as a Boolean, which is cast here.
            setOnPreferenceChangeListener { _, o ->
                presenter.onChange { prev -> prev.copy(cacheBust = o as Boolean) }
            }
        }

        findPreference<MolSwitchPreference>(ENABLE_DEVELOPER_MOBILE_FEED_KEY)?.apply {
            isChecked = developerModeData.mobileFeed
            setOnPreferenceChangeListener { _, o ->
                presenter.onChange { prev -> prev.copy(mobileFeed = o as Boolean) }
            }
        }

        findPreference<MolSwitchPreference>(ENABLE_DEVELOPER_ARTICLES_COMPOSE_KEY)?.apply {
            isChecked = developerModeData.composeArticlesEnabled
            setOnPreferenceChangeListener { _, o ->
                presenter.onChange { prev -> prev.copy(composeArticlesEnabled = o as Boolean) }
            }
        }

        findPreference<MolEditTextResetablePreference>(RESOLVER_RTA_URL_KEY)?.apply {
            // A null rtaUrl is passed through, so the field stays empty.
            setText(developerModeData.rtaUrl)

            setOnPreferenceChangeListener { _, o ->
                presenter.onChange { prev -> prev.copy(rtaUrl = o as String?) }
            }
        }

        findPreference<MolEditTextResetablePreference>(ENABLE_DEVELOPER_AD_UNIT_KEY)?.apply {
            setText(developerModeData.baseAdUnit)

            setOnPreferenceChangeListener { _, o ->
                presenter.onChange { prev -> prev.copy(baseAdUnit = o as String?) }
            }
        }

        findPreference<MolSwitchPreference>(ENABLE_DEVELOPER_VIDEO_ADS_KEY)?.apply {
            isChecked = developerModeData.developerVideoAds
            setOnPreferenceChangeListener { _, o ->
                presenter.onChange { prev -> prev.copy(developerVideoAds = o as Boolean) }
            }
        }

        findPreference<MolEditTextResetablePreference>(CONFIG_SETTINGS_KEY)?.apply {
            // Interpolation turns a null version into the text "null"; on save, toIntOrNull maps
            // that, or any non-numeric text, back to null.
            setText("${developerModeData.configVersions.settings}")

            setOnPreferenceChangeListener { _, o ->
                presenter.onChange { prev -> prev.copy(configVersions = prev.configVersions.copy(settings = (o as String?)?.toIntOrNull())) }
            }
        }

        findPreference<MolEditTextResetablePreference>(CONFIG_PRIVACY_KEY)?.apply {
            setText("${developerModeData.configVersions.privacy}")

            setOnPreferenceChangeListener { _, o ->
                presenter.onChange { prev -> prev.copy(configVersions = prev.configVersions.copy(privacy = (o as String?)?.toIntOrNull())) }
            }
        }

        findPreference<MolEditTextResetablePreference>(CONFIG_ADS_KEY)?.apply {
            setText("${developerModeData.configVersions.ads}")

            setOnPreferenceChangeListener { _, o ->
                presenter.onChange { prev -> prev.copy(configVersions = prev.configVersions.copy(ads = (o as String?)?.toIntOrNull())) }
            }
        }

        findPreference<MolSwitchPreference>(DEVELOPER_MODE_THREADS_VIEW_KEY)?.apply {
            isChecked = developerModeData.threadView
            setOnPreferenceChangeListener { _, o ->
                presenter.onChange { prev -> prev.copy(threadView = o as Boolean) }
            }
        }

        findPreference<MolEditTextResetablePreference>(DEVELOPER_MODE_SYNC_PERIOD_KEY)?.apply {
            // Same text-to-number round trip as the config versions: "15" stores 15, and blank
            // text stores null.
            setText("${developerModeData.syncPeriod}")

            setOnPreferenceChangeListener { _, o ->
                presenter.onChange { prev -> prev.copy(syncPeriod = (o as String?)?.toIntOrNull()) }
            }
        }

        findPreference<MolSwitchPreference>(DEVELOPER_MODE_SYNC_SOUND_KEY)?.apply {
            isChecked = developerModeData.syncNotificationSound
            setOnPreferenceChangeListener { _, o ->
                presenter.onChange { prev -> prev.copy(syncNotificationSound = o as Boolean) }
            }
        }

        Timber.d("SwitchBar $switchBar ${developerModeData.developerModeEnabled}")
        // The switch listener returns nothing, so unlike the preference listeners it cannot veto a
        // change; isChecked is assigned before the new listener is attached.
        switchBar?.switch?.apply {
            isChecked = developerModeData.developerModeEnabled
            setOnCheckedChangeListener { _, isChecked -> presenter.onChange { prev -> prev.copy(developerModeEnabled = isChecked) } }
        }

    }

    companion object {
        /**
         * Public, unlike the keys below.
         */
        const val FRAGMENT_TAG = "DeveloperModeFragment"
        private const val ARG_IS_MODULE = "ARG_IS_MODULE"
        /**
         * Each key must equal an android:key in preferences_developer; otherwise findPreference
         * returns null and that control is left unbound.
         */
        private const val ENABLE_DEVELOPER_ENV_PRODUCTION_KEY = "developer_mode_env_production"
        private const val ENABLE_DEVELOPER_ENV_INTEGRATION_KEY = "developer_mode_env_integration"
        private const val ENABLE_DEVELOPER_CACHE_BUST_KEY = "developer_mode_cache_bust"
        private const val ENABLE_DEVELOPER_MOBILE_FEED_KEY = "developer_mode_mobile_feed"
        private const val RESOLVER_RTA_URL_KEY = "developer_mode_rta_url"
        private const val ENABLE_DEVELOPER_AD_UNIT_KEY = "developer_mode_ad_unit"
        private const val ENABLE_DEVELOPER_VIDEO_ADS_KEY = "developer_mode_dev_video_ads"
        private const val CONFIG_SETTINGS_KEY = "developer_mode_settings_version"
        private const val CONFIG_PRIVACY_KEY = "developer_mode_privacy_version"
        private const val CONFIG_ADS_KEY = "developer_mode_ads_version"
        private const val DEVELOPER_MODE_THREADS_VIEW_KEY = "developer_mode_threads_view"
        private const val DEVELOPER_MODE_SYNC_PERIOD_KEY = "developer_mode_sync_period"
        private const val DEVELOPER_MODE_SYNC_SOUND_KEY = "developer_mode_sync_sound"
        private const val CPU_CORES_KEY = "cpu_cores"
        private const val FACEBOOK_YEAR_KEY = "facebook_year"
        private const val DEVICE_LOCATION_KEY = "device_location"
        private const val ENABLE_DEVELOPER_ARTICLES_COMPOSE_KEY = "developer_mode_compose_articles"
        private const val MVT_KEY = "mvt"

        private const val DEVELOPER_MODE_NOTIFICATION_BREAKING_NEWS_KEY = "notification_breaking_news"
        private const val DEVELOPER_MODE_NOTIFICATION_CHANNEL_PROMO_KEY = "notification_channel_promo"

        @JvmStatic
        fun newInstance(isModule: Boolean): Fragment {
            val fragment = DeveloperModeFragment()
            val args = Bundle()
            args.putBoolean(ARG_IS_MODULE, isModule)
            fragment.arguments = args
            return fragment
        }
    }

}
