/*
 * Builds and shows the purposes page as one flat RecyclerView list whose entries are of mixed
 * kinds: header strings, bare Int view types for the toggle-all and reject-and-subscribe rows, an
 * UnlockedInfo disclosure, and PurposePageItem rows. initData reads privacyData and the unlock
 * status from the PrivacyView callback and lays the sections out in a fixed order. getItemViewType
 * then derives each row's view type from the runtime type of its entry, and onBindViewHolder casts
 * the entry back to match the holder it gets. reinit rebuilds the whole list after consent or
 * unlock changes.
 */
package com.lanrezo.cmplib.presentation.privacy.settings.purposes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.cmplib.R
import com.lanrezo.cmplib.databinding.ViewUnlockInfoBinding
import com.lanrezo.cmplib.dependency.CMPDependencyResolverImpl
import com.lanrezo.cmplib.domain.privacy.ConsentVersion
import com.lanrezo.cmplib.domain.privacy.model.PurposeStack
import com.lanrezo.cmplib.presentation.privacy.settings.PartialConsentType
import com.lanrezo.cmplib.presentation.privacy.settings.PrivacyContract
import com.lanrezo.cmplib.presentation.privacy.settings.vendors.VendorsRejectAndSubscribeHolder
import com.lanrezo.cmplib.presentation.privacy.settings.vendors.VendorsToggleAllHolder
import java.util.LinkedList

class PurposesAdapter(var partialConsentCallback: PrivacyContract.PrivacyView) :
RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Holds header strings, view type ints for standalone rows, unlock info and page items
    private var list: MutableList<Any?> = LinkedList()

    /**
     * The list is filled here, before the RecyclerView first asks for getItemCount; if privacyData
     * is null at this point the list stays empty until reinit.
     */
    init {
        initData()
    }

    /**
     * An Int entry is itself a view type constant, so the toggle-all and reject-and-subscribe rows
     * need no wrapper object; PurposePageItem rows, stack rows included, fall through to PURPOSE.
     */
    override fun getItemViewType(position: Int): Int {
        return when(val item = list[position]) {
            is String -> HEADER
            is Int -> item
            is UnlockedInfo -> UNLOCKED_INFO
            is PurposeStack -> STACK
            else -> PURPOSE
        }
    }

    /**
     * STACK, PURPOSE and any other unmatched view type all get a PurposeHolder, which tells
     * purposes and stacks apart through the PurposePageItem it is bound to.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        LayoutInflater.from(parent.context).let { layoutInflate ->
            when (viewType) {
                HEADER -> PurposesHeaderHolder(
                    layoutInflate.inflate(
                        R.layout.item_privacy_header,
                        parent,
                        false
                    )
                )
                TOGGLE_ALL -> VendorsToggleAllHolder(
                    layoutInflate.inflate(
                        R.layout.item_privacy_toggle_all,
                        parent,
                        false
                    )
                )
                REJECT_AND_SUBSCRIBE -> VendorsRejectAndSubscribeHolder(
                    layoutInflate.inflate(
                        R.layout.item_privacy_reject_all_and_subscribe,
                        parent,
                        false
                    )
                )
                UNLOCKED_INFO -> UnlockedInfoHolder(
                    ViewUnlockInfoBinding.inflate(
                        layoutInflate,
                        parent,
                        false
                    )
                )
                else -> PurposeHolder(
                    layoutInflate.inflate(
                        R.layout.item_privacy_purpose,
                        parent,
                        false
                    )
                )
            }
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = list[position]
        when(holder) {
            is PurposesHeaderHolder -> {
                // Header rows on this page never show the divider.
                holder.setDividerEnabled(false)
                holder.setDescription(data as String)
            }
            is VendorsToggleAllHolder -> {
                // The toggle-all row is shown only for GDPR; visibility is set in both branches
                // because a recycled holder keeps whatever visibility it was last given.
                if (partialConsentCallback.consentVersion == ConsentVersion.GDPR) {
                    holder.itemView.setVisibility(View.VISIBLE)
                    // The two initial states come from the AllOn and AllOff consent checks; the
                    // switch callback maps true to AllOn and false to AllOff and applies it with
                    // index 0.
                    holder.bind(
                        partialConsentCallback.initIsConsented(
                            PartialConsentType.AllOn, 0
                        ),
                        partialConsentCallback.initIsConsented(
                            PartialConsentType.AllOff, 0
                        )
                    ) {
                        val type = if (it) {
                            PartialConsentType.AllOn
                        } else {
                            PartialConsentType.AllOff
                        }
                        partialConsentCallback.initPartialConsent(type, 0, true)
                    }
                } else {
                    holder.itemView.visibility = View.GONE
                }
            }
            is VendorsRejectAndSubscribeHolder -> {
                holder.bind {
                    // The button hands the action string "seeplans" to the host's action callback,
                    // using this row's context.
                    CMPDependencyResolverImpl.getInstance().cmpSettings.actionCallback.invoke(
                        holder.itemView.context,
                        "seeplans"
                    )
                }
            }
            is PurposeHolder -> holder.setPurpose(data as PurposePageItem, partialConsentCallback)
            is UnlockedInfoHolder -> holder.bind(data as UnlockedInfo, partialConsentCallback)
        }
    }

    override fun getItemCount(): Int = list.size

    /**
     * View type ids; any Int placed in list must be one of these, since getItemViewType returns it
     * unchanged.
     */
    companion object {
        private const val HEADER = 0
        private const val PURPOSE = 1
        private const val STACK = 2
        private const val TOGGLE_ALL = 3
        private const val UNLOCKED_INFO = 4
        private const val REJECT_AND_SUBSCRIBE = 5
    }



    /**
     * Rebuilds list from scratch on each call; when privacyData is null nothing is cleared, so the
     * previous rows stay.
     */
    private fun initData() {
        val privacyData = partialConsentCallback.privacyData

        privacyData?.let { data ->
            list.clear()
            list.add(data.purposes.descriptionPurposes)
            // Unlocked users get the toggle-all row; locked users see the reject-and-subscribe row
            // only when a premium disclosure exists.
            if (partialConsentCallback.userStatus.unlocked) {
                list.add(TOGGLE_ALL)
            }
            else if (data.purposes.purposesDisclosures.premium != null) {
                list.add(REJECT_AND_SUBSCRIBE)
            }
            // The premium disclosure row is added whenever that disclosure is present, for locked
            // and unlocked users alike.
            data.purposes.purposesDisclosures.premium?.let {
                list.add(UnlockedInfo(it))
            }
            // index counts every purposesStacks entry, including ones of unknown type or whose id
            // is not found, so shown rows can skip numbers: entries purpose 1, missing stack 9,
            // purpose 2 give rows with index 0 and 2.
            var index = 0
            data.purposes.purposesStacks.forEach { stack ->
                when(stack.type) {
                    "purpose" -> {
                        // Regular purposes and stacks carry the free disclosure as their
                        // locked-state info; CCPA purposes below get none.
                        data.purposes.purposeById(stack.id)?.let {
                            list.add(
                                PurposePageItem.PurposeItem(
                                    it, PurposeItemType.Purpose, index, data.purposes.purposesDisclosures.free
                                )
                            )
                        }
                    }
                    "ccpaPurpose" -> {
                        data.purposes.purposeById(stack.id)?.let {
                            list.add(
                                PurposePageItem.PurposeItem(
                                    it, PurposeItemType.CcpaPurpose, index
                                )
                            )
                        }
                    }
                    "stack" -> {
                        data.purposes.stacks.firstOrNull {
                            it.id == stack.id
                        }?.let {
                            list.add(PurposePageItem.StackItem(it, index, data.purposes.purposesDisclosures.free))
                        }
                    }
                }
                index++
            }
            // Each later section gets its header only when that description is non-null, and
            // restarts index at 0; of these sections only special features carry the free
            // disclosure.
            data.purposes.descriptionSpecialPurposes?.let { list.add(it) }
            index = 0
            data.purposes.specialPurposes.forEach { purpose ->
                list.add(PurposePageItem.PurposeItem(purpose, PurposeItemType.SpecialPurpose, index))
                index++
            }
            data.purposes.descriptionFeatures?.let { list.add(it) }
            index = 0
            data.purposes.features.forEach { purpose ->
                list.add(PurposePageItem.PurposeItem(purpose, PurposeItemType.Feature, index))
                index++
            }
            data.purposes.descriptionSpecialFeatures?.let { list.add(it) }
            index = 0
            data.purposes.specialFeatures.forEach { purpose ->
                list.add(PurposePageItem.PurposeItem(purpose, PurposeItemType.SpecialFeature, index, data.purposes.purposesDisclosures.free))
                index++
            }
        }
    }

    /**
     * The whole list is replaced, so a full data-set change is signalled rather than item-level
     * updates.
     */
    fun reinit() {
        initData()
        notifyDataSetChanged()
    }
}
