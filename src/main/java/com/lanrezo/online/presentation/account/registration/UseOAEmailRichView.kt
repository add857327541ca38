/*
 * Shows a prompt with a continue button whose tap runs the action the host passes to
 * setOnContinueAction. Every constructor inflates the layout at once.
 */
package com.lanrezo.online.presentation.account.registration

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.lanrezo.online.databinding.RichviewUseOaEmailBinding
import com.lanrezo.online.presentation.base.BaseRichView

class UseOAEmailRichView : BaseRichView {

    private lateinit var binding: RichviewUseOaEmailBinding

    constructor(context: Context) : super(context) {
        initialize(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initialize(context)
    }

    private fun initialize(context: Context) {
        inflateLayout(context)
    }

    override fun inflateLayout(context: Context) {
        binding = RichviewUseOaEmailBinding.inflate(LayoutInflater.from(context), this, true)
        onFinishInflate()
    }

    /**
     * There is nothing to wire here, because the only listener is set later through
     * setOnContinueAction.
     */
    override fun bindViews() { }

    /**
     * Calling this again replaces the earlier action, since setOnClickListener keeps only one
     * listener.
     */
    fun setOnContinueAction(action: () -> Unit) {
        binding.btnContinue.setOnClickListener { action() }
    }
}
