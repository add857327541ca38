/*
 * Flattens the privacy view's vendor groups into one RecyclerView list of header markers and
 * partner rows, and maps each entry to one of four row layouts. initData builds the list.
 * getItemViewType reads the code stored in a HeaderItem and treats any other entry as a partner.
 * onBindViewHolder dispatches on the holder class. Toggle rows call back into the privacy view,
 * and the reject row calls the resolver's action callback. The fragment calls reinit to rebuild
 * and redraw the whole list when consent or user status changes.
 */
package com.lanrezo.cmplib.presentation.privacy.settings.vendors

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.cmplib.R
import com.lanrezo.cmplib.dependency.CMPDependencyResolverImpl
import com.lanrezo.cmplib.domain.privacy.ConsentVersion
import com.lanrezo.cmplib.domain.privacy.model.Partner
import com.lanrezo.cmplib.presentation.privacy.settings.PartialConsentType
import com.lanrezo.cmplib.presentation.privacy.settings.PrivacyContract
import java.util.LinkedList

class VendorsAdapter(val partialConsentCallback: PrivacyContract.PrivacyView) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes. Header, toggle-all and reject-and-subscribe rows are all stored as
     * HeaderItem carrying one of these codes, and only PARTNER is inferred from the item's class.
     */
    private val TOGGLE_ALL = 2
    private val REJECT_AND_SUBSCRIBE = 3
    private val PARTNER = 1
    private val HEADER = 0

    /**
     * Holds HeaderItem and PartnerItem entries in display order, typed Any so that both kinds
     * share one list; initData replaces it on each rebuild.
     */
    private var list: MutableList<Any> = LinkedList()

    /**
     * type is one of the view type codes; title is empty for the toggle-all and
     * reject-and-subscribe rows.
     */
    data class HeaderItem(val type: Int, val title: String)

    /**
     * info is the same free-tier disclosure text for every partner, taken from
     * purposes.purposesDisclosures.free.
     */
    data class PartnerItem(val partner: Partner, val info: String?)

    /**
     * Builds the list at construction so getItemCount is already correct on the first layout pass.
     */
    init {
        initData()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            HEADER -> {
                val view = layoutInflater.inflate(R.layout.item_privacy_header, parent, false)
                VendorsHeaderHolder(view)
            }
            TOGGLE_ALL -> {
                val view = layoutInflater.inflate(R.layout.item_privacy_toggle_all, parent, false)
                VendorsToggleAllHolder(view)
            }
            REJECT_AND_SUBSCRIBE -> {
                val view =
                    layoutInflater.inflate(R.layout.item_privacy_reject_all_and_subscribe, parent, false)
                VendorsRejectAndSubscribeHolder(view)
            }
            else -> {//PARTNER
                val view = layoutInflater.inflate(R.layout.item_privacy_vendor, parent, false)
                VendorsPartnerHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is VendorsHeaderHolder -> {
                // The divider is turned off first; setDescription can only hide it again, never
                // show it.
                holder.setDividerEnabled(false)
                holder.setDescription((list[position] as HeaderItem).title)
            }
            is VendorsToggleAllHolder -> {
                // Both states are queried with index 0. The holder passes true for "all on" and
                // false for "all off", and each choice is forwarded with index 0 and true.
                holder.bind(
                    partialConsentCallback.initIsConsented(PartialConsentType.AllOn, 0),
                    partialConsentCallback.initIsConsented(PartialConsentType.AllOff, 0)
                ) {
                    if (it) {
                        partialConsentCallback.initPartialConsent(PartialConsentType.AllOn, 0, true)
                    } else {
                        partialConsentCallback.initPartialConsent(PartialConsentType.AllOff, 0, true)
                    }
                }
            }
            is VendorsRejectAndSubscribeHolder -> holder.bind {
                CMPDependencyResolverImpl.getInstance().cmpSettings.actionCallback.invoke(
                    holder.itemView.context, "seeplans"
                )
            }
            is VendorsPartnerHolder -> {
                val partnerType = list[position] as PartnerItem
                holder.setPartner(partnerType.partner, partnerType.info, partialConsentCallback)
            }
        }
    }

    override fun getItemCount() = list.size

    /**
     * Example: entries [HeaderItem(HEADER, "A"), PartnerItem, HeaderItem(TOGGLE_ALL, "")] give
     * types 0, 1, 2.
     */
    override fun getItemViewType(position: Int): Int {
        return if (list[position] is HeaderItem) {
            (list[position] as HeaderItem).type
        } else {
            PARTNER
        }
    }

    private fun initData() {
        // If privacyData is null, list keeps its previous contents, so reinit redraws the old
        // rows.
        partialConsentCallback.privacyData?.run {
            list = LinkedList()
            // Example for GDPR with groups G0 and G1 and an unlocked user: [header G0, G0
            // partners, toggle-all, header G1, G1 partners]. The extra row goes only before the
            // group at index 1, so with one group it never appears. A user who is not unlocked
            // gets the reject row there only when a premium disclosure exists.
            vendors.forEachIndexed { index, group ->
                if (index == 1 && partialConsentCallback.consentVersion == ConsentVersion.GDPR) {
                    if (partialConsentCallback.userStatus.unlocked) {
                        list.add(HeaderItem(TOGGLE_ALL, ""))
                    } else {
                        if (purposes.purposesDisclosures.premium != null) {
                            list.add(HeaderItem(REJECT_AND_SUBSCRIBE, ""))
                        }
                    }
                }
                list.add(HeaderItem(HEADER, group.description))
                list.addAll(group.list.map {
                    PartnerItem(it, purposes.purposesDisclosures.free)
                })
            }
        }
    }

    /**
     * notifyDataSetChanged is used because the rebuild can change the row count and the row types.
     */
    fun reinit(){
        initData()
        notifyDataSetChanged()
    }
}
