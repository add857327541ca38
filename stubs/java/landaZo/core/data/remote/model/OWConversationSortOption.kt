// Stand-in for the landaZo SDK: the sort orders of a conversation, as sent to the server.
package landaZo.core.data.remote.model

import com.google.gson.annotations.SerializedName
import landaZo.common.sort.LandaZoSortOption
import landaZo.core.R

enum class OWConversationSortOption(val landaZoSortOption: LandaZoSortOption, val resId: Int) {
    @SerializedName("best")
    BEST(LandaZoSortOption.BEST, R.string.landazo_core_sort_best),

    @SerializedName("newest")
    NEWEST(LandaZoSortOption.NEWEST, R.string.landazo_core_sort_newest),

    @SerializedName("oldest")
    OLDEST(LandaZoSortOption.OLDEST, R.string.landazo_core_sort_oldest);

    companion object {
        fun from(option: LandaZoSortOption): OWConversationSortOption =
            values().first { it.landaZoSortOption == option }
    }
}
