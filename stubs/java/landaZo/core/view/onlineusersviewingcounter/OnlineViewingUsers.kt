// Stand-in for the landaZo SDK: how many users are reading the conversation now.
package landaZo.core.view.onlineusersviewingcounter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import landaZo.core.domain.model.RealtimeData

interface OnlineViewingUsersCounterViewModeling {
    val viewingUsersCount: LiveData<Int>
    fun update(realtimeData: RealtimeData)
}

class OnlineViewingUsersCounterViewModel : OnlineViewingUsersCounterViewModeling {
    private val _viewingUsersCount = MutableLiveData<Int>()
    override val viewingUsersCount: LiveData<Int> get() = _viewingUsersCount

    override fun update(realtimeData: RealtimeData) {
        _viewingUsersCount.postValue(realtimeData.onlineViewingUsersCount)
    }
}

class OnlineViewingUsersCounterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {
    private var model: OnlineViewingUsersCounterViewModeling? = null
    private var dotDisabled = false
    private val observer = androidx.lifecycle.Observer<Int> { count -> show(count) }

    /**
     * Shows the model's count while this view is attached.
     */
    fun configure(model: OnlineViewingUsersCounterViewModeling) {
        this.model?.viewingUsersCount?.removeObserver(observer)
        this.model = model
        if (isAttachedToWindow) model.viewingUsersCount.observeForever(observer)
    }

    fun disableOnlineDotIndicator(disable: Boolean) {
        dotDisabled = disable
        setCompoundDrawablesRelative(null, null, null, null)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        model?.viewingUsersCount?.observeForever(observer)
    }

    override fun onDetachedFromWindow() {
        model?.viewingUsersCount?.removeObserver(observer)
        super.onDetachedFromWindow()
    }

    private fun show(count: Int) {
        visibility = if (count > 0) View.VISIBLE else View.GONE
        text = count.toString()
    }
}
