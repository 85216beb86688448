/*
 * Carries a redirect's type, start URL, back URLs and request headers, and implements Parcelable
 * so it can be put in a Bundle or Intent. writeToParcel and CREATOR must keep the same field
 * order: type, startUrl, backUrls, then a header count followed by alternating key and value
 * strings.
 */
package finance.robo.android.robowebview.dto

import android.os.Parcel
import android.os.Parcelable

data class RedirectUrlDTO(
        val type: String,
        val startUrl: String,
        val backUrls: List<String>,
        val headers: Map<String, String>
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RedirectUrlDTO> = object :
                Parcelable.Creator<RedirectUrlDTO> {
            override fun createFromParcel(inParcel: Parcel) = RedirectUrlDTO(
                    type = inParcel.readString()!!,
                    startUrl = inParcel.readString()!!,
                    backUrls = inParcel.createStringArrayList()!!,
                    headers = mutableMapOf<String, String>().also { map ->
                        for (i in 0 until inParcel.readInt()) {
                            // The key is read before the value, mirroring writeToParcel. A count
                            // of 2 reads four strings, and a count of 0 reads none and gives an
                            // empty map.
                            val key = inParcel.readString()!!
                            val value = inParcel.readString()!!
                            map[key] = value
                        }
                    }
            )

            override fun newArray(size: Int) = arrayOfNulls<RedirectUrlDTO>(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(startUrl)
        dest.writeStringList(backUrls)
        // The size is written first so the reader knows how many pairs follow. An empty map writes
        // only 0.
        dest.writeInt(headers.size)
        headers.forEach {
            dest.writeString(it.key)
            dest.writeString(it.value)
        }
    }
}
