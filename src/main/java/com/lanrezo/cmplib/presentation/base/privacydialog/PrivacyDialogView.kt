/*
 * A full-screen privacy dialog: it inflates its layout, fills a RecyclerView with consent content
 * through PrivacyDialogAdapter, and turns taps into a stream of ConsentStatus values. The
 * adapter's accept and reject callbacks push AGREE or NOT_AGREE into one relay, and background
 * taps go into another that is mapped to AGREE. Each constructor builds the adapter before
 * returning, so setData can be called on any instance. Whether a background tap counts as consent
 * or only pulses the dialog is decided by the latest setData call.
 */
package com.lanrezo.cmplib.presentation.base.privacydialog

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanrezo.cmplib.databinding.LayoutPrivacyDialogViewBinding
import com.lanrezo.cmplib.domain.privacy.ConsentStatus
import com.lanrezo.cmplib.presentation.privacy.settings.ConsentDialogViewData
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class PrivacyDialogView : LinearLayout {

    /**
     * Holds subscriptions tied to the window; clear, unlike dispose, leaves it usable if the view
     * is attached again.
     */
    private val onDetach = CompositeDisposable()
    private lateinit var adapter: PrivacyDialogAdapter
    /**
     * Vertical position of the latest touch event in this view's coordinates, refreshed by
     * onTouchEvent.
     */
    private var clickY: Float = 0f
    private lateinit var binding: LayoutPrivacyDialogViewBinding
    /**
     * A PublishRelay never terminates and delivers only to current subscribers, so taps before
     * anyone subscribes to getConsentIntent are dropped.
     */
    private val consentClickRelay = PublishRelay.create<ConsentStatus>()
    /**
     * One emission per background tap; the emitted value is ignored and mapped to AGREE.
     */
    private val backgroundClickRelay = PublishRelay.create<Any>()

    constructor(context: Context) : super(context) {
        inflateLayout(context)
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateLayout(context)
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflateLayout(context)
        init()
    }

    fun init() {
        // A clickable root consumes touches in onTouchEvent, so taps outside the content never
        // reach views beneath, even before setData installs a listener.
        isClickable = true
    }

    /**
     * For example, a reject button yields NOT_AGREE, and a background tap while background
     * interaction is allowed yields AGREE; the merged stream never completes.
     */
    fun getConsentIntent(): Observable<ConsentStatus> =
        Observable.merge(
            consentClickRelay,
            backgroundClickRelay.map { ConsentStatus.AGREE }
        )

    protected fun inflateLayout(context: Context) {
        binding = LayoutPrivacyDialogViewBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
        // Called directly because inflating a binding in code does not trigger the framework
        // callback; this builds the adapter that setData relies on.
        onFinishInflate()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        bindViews()
    }

    protected fun bindViews() {
        val context = getContext()

        val callback = object : CMPCallbacks {
            override fun accept() {
                consentClickRelay.accept(ConsentStatus.AGREE)
            }

            override fun reject() {
                consentClickRelay.accept(ConsentStatus.NOT_AGREE)
            }
        }

        adapter = PrivacyDialogAdapter(
            context,
            callback
        )
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onDetach.clear()
    }

    fun setData(viewData: ConsentDialogViewData) {
        // With no consentDialog, the old content and click listener are kept unchanged.
        val consentDialog = viewData.consentDialog ?: return
        adapter.data = consentDialog.content
        if (consentDialog.allowBackgroundInteraction) {
            // Each call replaces the previous listener, so only the latest setData decides what a
            // background tap does.
            setOnClickListener {
                backgroundClickRelay.accept(true)
            }
        } else {
            setOnClickListener {
                // Short pulse of the dialog to show that the background can't be used
                val animator = ObjectAnimator.ofPropertyValuesHolder(
                    binding.alignmentContainer,
                    PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.05f, 1.0f),
                    PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.05f, 1.0f)
                )
                // Scale runs 1.0 to 1.05 and back, a 5% grow and shrink, over the default animator
                // duration.
                animator.interpolator = DecelerateInterpolator()
                animator.start()
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Records the position before the superclass turns the touch into a click.
        clickY = event.y
        return super.onTouchEvent(event)
    }
}
