package landaZo.core.presentation.flow.notifications

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.core.LandaZoSdkManager
import landaZo.core.databinding.LandazoCoreActivityNotificationsBinding
import landaZo.core.domain.appenum.ToolbarType
import landaZo.core.presentation.base.BaseMvvmActivity
import landaZo.core.utils.applyThemeBackground
import landaZo.core.utils.setStatusBarColor
import landaZo.core.utils.showLightStatusBar

internal class NotificationsActivity : BaseMvvmActivity<NotificationsViewModel>() {
    private var _binding: LandazoCoreActivityNotificationsBinding? = null
    private val binding: LandazoCoreActivityNotificationsBinding
        get() = _binding!!

    private var notificationsAdapter: NotificationsAdapter? = null
    override val toolbarType: ToolbarType = ToolbarType.DEFAULT

    override val viewModel: NotificationsViewModel
        get() = ViewModelProvider(this, viewModelFactory).get(NotificationsViewModel::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        LandaZoSdkManager.instance.coreComponent?.injectNotificationActivity(this)
        super.onCreate(savedInstanceState)
        _binding = LandazoCoreActivityNotificationsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupStatusBar()
        initAdapter()
        setupRecyclerView()
        observeViewModel()
        setupClickListener()
        viewModel.readNotifications()
        themeParams.applyThemeBackground(binding.landazoCoreNotificationRoot, binding.landazoCoreNotificationCounter)
    }

    private fun setupStatusBar() {
        if (themeParams.isDarkModeEnabled(this)) {
            setStatusBarColor(this, themeParams.darkColor) // configure Status Bar background in case of dark mode
        } else {
            showLightStatusBar(this)
        }
    }

    private fun initAdapter() {
        notificationsAdapter = NotificationsAdapter {
            viewModel.onNotificationClicked(it)
        }
    }

    private fun setupRecyclerView() {
        binding.landazoCoreNotificationsList.apply {
            setHasFixedSize(true)
            adapter = notificationsAdapter
            layoutManager = LinearLayoutManager(this@NotificationsActivity)
        }
    }

    private fun observeViewModel() {
        observe(viewModel.notificationListLiveData) { notificationsList ->
            notificationsAdapter?.setNotifications(notificationsList)
        }
        observe(viewModel.notificationCounterLiveData) { counter ->
            binding.landazoCoreNotificationCounter.setText(counter.totalCount)
        }
    }

    private fun setupClickListener() {
        binding.landazoCoreClose.setOnClickListener { onBackPressed() }
    }

    companion object {
        fun start(
            context: Context,
            postId: String,
            themeParams: LandaZoThemeParams
        ) {
            context.startActivity(
                Intent(context, NotificationsActivity::class.java)
                    .putExtra("post_id", postId)
                    .putExtras(themeParams.toBundle())
            )
        }
    }
}
