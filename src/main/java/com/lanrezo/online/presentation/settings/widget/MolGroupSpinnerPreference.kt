/*
 * Shows a preference row with a spinner of string choices and reports the chosen string to the
 * change listener. setItems and setPos store the list and the selected index, then call
 * notifyChanged to get a rebind. Each bind builds a new adapter, reselects pos and installs a
 * fresh listener. That listener ignores the first, layout-driven callback unless it moves an
 * already set selection.
 */
package com.lanrezo.online.presentation.settings.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.lanrezo.online.R

class MolGroupSpinnerPreference : Preference {

    private var data: List<String> = listOf()
    /**
     * -1 means no choice yet; it is still passed to setSelection on bind.
     */
    private var pos: Int = -1

    constructor(context: Context) : super(context) {
        layoutResource = R.layout.widget_preference
        widgetLayoutResource = R.layout.widget_preference_group_spinner
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        layoutResource = R.layout.widget_preference
        widgetLayoutResource = R.layout.widget_preference_group_spinner
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        layoutResource = R.layout.widget_preference
        widgetLayoutResource = R.layout.widget_preference_group_spinner
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        (holder.itemView.findViewById<Spinner>(R.id.spinner)!!).apply {
            adapter = ArrayAdapter(
                holder.itemView.context,
                androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
                data
            )
            setSelection(pos)
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                // The first callback after a new adapter comes from layout, not from the user.
                private var layoutPick = true

                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Only the first callback is filtered. With pos 2 and a first callback at 2 it
                    // returns; a first callback at 0 sets pos to 0 and notifies.
                    if (layoutPick) {
                        layoutPick = false
                        if (pos == -1 || position == pos) return
                    }
                    pos = position
                    // Reports the string at the new index, not the index itself.
                    onPreferenceChangeListener?.onPreferenceChange(
                        this@MolGroupSpinnerPreference,
                        data[pos]
                    )
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }
    }

    fun setItems(data: List<String>) {
        this.data = data
        notifyChanged()
    }

    fun setPos(pos: Int) {
        this.pos = pos
        notifyChanged()
    }

    override fun setDefaultValue(defaultValue: Any?) {
        super.setDefaultValue(defaultValue)
        // Re-runs the initial-value hook right away, as the edit-text preference does.
        onSetInitialValue(defaultValue)
    }
}
