/*
 * Shows one row per CookieItem in a RecyclerView. Each bind fills identifier, type, lifetime and
 * domain text from string resources. It then rebuilds a table of bulleted purpose names by looking
 * up each of the item's purpose ids in the privacy data held by the callback view. The same
 * callback object is shared with every holder.
 */
package com.lanrezo.cmplib.presentation.privacy.settings.vendors.cookies

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lanrezo.cmplib.R
import com.lanrezo.cmplib.databinding.ItemCookieBinding
import com.lanrezo.cmplib.presentation.privacy.settings.PrivacyContract
import com.lanrezo.cmplib.presentation.utils.TimeFormat
import com.lanrezo.cmplib.repository.api.pojo.settings.cookies.CookieItem

class CookiesAdapter(
    var dataList: List<CookieItem>,
    var privacyDataCallback: PrivacyContract.PrivacyView
) : RecyclerView.Adapter<CookiesAdapter.CookiesViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CookiesViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_cookie, parent, false)
        return CookiesViewHolder(view)
    }

    override fun onBindViewHolder(holder: CookiesViewHolder, position: Int) {
        // Positions run from 0 to dataList.size - 1, because getItemCount reports dataList.size.
        holder.setData(dataList[position])
    }

    override fun getItemCount() = dataList.size

    inner class CookiesViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The binding is made once per holder and reused every time the holder is rebound to
         * another item.
         */
        private val binding = ItemCookieBinding.bind(view)
        private val context = view.context

        fun setData(item: CookieItem) {
            with(binding) {
                cookieIdentifier.text = context.getString(R.string.cookie_identifier, item.identifier)
                cookieType.text = context.getString(R.string.cookie_type, item.type)
                cookieLife.text = context.getString(
                    R.string.cookie_life,
                    TimeFormat.formatSeconds(item.maxAgeSeconds)
                )
                // Single domain, else the joined list of domains, else a wildcard
                cookieDomain.text = context.getString(
                    R.string.cookie_domain,
                    item.domain ?: item.domains?.joinToString(", ") ?: "*"
                )
            }

            // Holders are recycled, so rows added for the previous item must go first. Without
            // this, purpose rows would pile up across binds.
            binding.cookiePurposesTable.removeAllViews()
            // When privacyData is null, the table stays empty and no purpose rows are shown.
            privacyDataCallback.privacyData?.run {
                purposes.let {
                    // Each purpose id gives exactly one row, even if the id is unknown.
                    item.purposes.forEach { i ->
                        val tableRow = getTableRow()
                        // The bullet is added first, so it takes the first table column and the
                        // name takes the second.
                        tableRow.addView(getBulletView())
                        // If the lookup returns null, the row keeps only its bullet. For example,
                        // ids [1, 99] where 99 is unknown give two rows, and the second has no
                        // text.
                        purposes.purposeById(i.toInt())?.run {
                            tableRow.addView(getPurposeTextView(name))
                        }
                        binding.cookiePurposesTable.addView(tableRow, TableLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
                    }
                }
            }

        }

        private fun getTableRow(): TableRow {
            return TableRow(context).apply {
                layoutParams = TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            }
        }

        private fun getBulletView(): View {
            return TextView(context).apply {
                layoutParams = TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                    // setMargins takes pixels, so this 14 px top gap is not scaled by screen
                    // density.
                    setMargins(0, 14, 0, 0)
                }
                text = "\u2022 "
            }
        }

        private fun getPurposeTextView(title: String): View {
            return TextView(context).apply {
                layoutParams = TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                    // The 10 px left margin separates the name from the bullet column, and the 14
                    // px top margin matches the bullet.
                    setMargins(10, 14, 0, 0)
                }
                text = title
            }
        }
    }
}
