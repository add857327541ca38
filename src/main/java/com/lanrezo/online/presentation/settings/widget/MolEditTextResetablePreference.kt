/*
 * Shows an edit-text preference in a custom row with a value label and a reset button. Each bind
 * fills the label from the stored text and hooks the button up to the change listener. All three
 * constructors set the same two layouts.
 */
package com.lanrezo.online.presentation.settings.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.preference.EditTextPreference
import androidx.preference.PreferenceViewHolder
import com.lanrezo.online.R

class MolEditTextResetablePreference : EditTextPreference {
    constructor(context: Context) : super(context) {
        layoutResource = R.layout.widget_preference
        widgetLayoutResource = R.layout.widget_preference_edittext_resetable
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        layoutResource = R.layout.widget_preference
        widgetLayoutResource = R.layout.widget_preference_edittext_resetable
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        layoutResource = R.layout.widget_preference
        widgetLayoutResource = R.layout.widget_preference_edittext_resetable
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        // This runs on every bind, so the label follows the current text.
        holder.itemView.findViewById<TextView>(R.id.tvValue).text = this.text
        // Reset is signalled to the change listener as a null value
        holder.itemView.findViewById<View>(R.id.btnReset).setOnClickListener {
            // Nothing is persisted here. Clearing the value is left to whichever listener handles
            // the null.
            onPreferenceChangeListener?.onPreferenceChange(this, null)
        }
    }

    override fun setDefaultValue(defaultValue: Any?) {
        super.setDefaultValue(defaultValue)
        // Re-runs the initial-value hook with the new default, so the text updates now and not
        // only when the preference is first attached.
        onSetInitialValue(defaultValue)
    }
}
