/*
 * Wraps a string-to-string map so it can travel in a Parcel, encoded as a count followed by
 * alternating key and value strings. writeToParcel delegates to the companion's write, and
 * createFromParcel reverses it through readMap.
 */
package robot.zaimer.ru.entity

import android.os.Parcel
import android.os.Parcelable

data class IssueDetails(
    val data: Map<String, String>
) : Parcelable {

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        CREATOR.write(data, parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<IssueDetails> {

        override fun createFromParcel(parcel: Parcel): IssueDetails = IssueDetails(readMap(parcel))
        override fun newArray(size: Int): Array<IssueDetails?> = arrayOfNulls(size)

        internal fun write(map: Map<String, String>, parcel: Parcel, flags: Int) {
            val size = map.size

            parcel.writeInt(size)

            // An empty map is just the count 0, and readMap turns that back into an empty map
            // because 1..0 is an empty range.
            if (size == 0) {
                return
            }

            map.forEach {
                parcel.writeString(it.key)
                parcel.writeString(it.value ?: "")
            }
        }

        internal fun readMap(parcel: Parcel): Map<String, String> {
            val size = parcel.readInt()
            val map = mutableMapOf<String, String>()
            // Reads key then value, size times, matching write. A repeated key keeps its later
            // value.
            val items = (1..size).map { Pair(parcel.readString()!!, parcel.readString()!!) }
            items.forEach { map[it.first] = it.second }
            return map
        }
    }
}
