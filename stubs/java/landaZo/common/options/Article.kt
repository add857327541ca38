// Stand-in for the landaZo SDK: the publisher's article a conversation belongs to.
package landaZo.common.options

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

class Article(
    val url: String,
    val thumbnailUrl: String?,
    val title: String?,
    val subtitle: String?
) : Parcelable {

    fun toBundle(): Bundle = Bundle().apply {
        putString(BUNDLE_URL, url)
        putString(BUNDLE_THUMBNAIL, thumbnailUrl)
        putString(BUNDLE_TITLE, title)
        putString(BUNDLE_SUBTITLE, subtitle)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
        out.writeString(thumbnailUrl)
        out.writeString(title)
        out.writeString(subtitle)
    }

    companion object {
        private const val BUNDLE_URL = "landaZo.common.options.Article.BUNDLE_URL"
        private const val BUNDLE_THUMBNAIL = "landaZo.common.options.Article.BUNDLE_THUMBNAIL"
        private const val BUNDLE_TITLE = "landaZo.common.options.Article.BUNDLE_TITLE"
        private const val BUNDLE_SUBTITLE = "landaZo.common.options.Article.BUNDLE_SUBTITLE"

        @JvmField
        val CREATOR: Parcelable.Creator<Article> = object : Parcelable.Creator<Article> {
            override fun createFromParcel(parcel: Parcel) =
                Article(parcel.readString() ?: "", parcel.readString(), parcel.readString(), parcel.readString())

            override fun newArray(size: Int): Array<Article?> = arrayOfNulls(size)
        }

        fun fromBundle(bundle: Bundle): Article = Article(
            bundle.getString(BUNDLE_URL) ?: "",
            bundle.getString(BUNDLE_THUMBNAIL),
            bundle.getString(BUNDLE_TITLE),
            bundle.getString(BUNDLE_SUBTITLE)
        )
    }
}
