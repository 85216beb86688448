/*
 * Holds one document's identity, title, location and optional enabled flag, and carries it between
 * Android components as a Parcelable. writeToParcel and DocumentCreator.createFromParcel must keep
 * the same order: five strings, then the flag's marker int.
 */
package finance.robo.android.documents.entity

import android.os.Parcel
import android.os.Parcelable

data class Document(
    val id: String? = null,
    val type: String,
    val title: String,
    val url: String? = null,
    val contentType: String? = null,
    var isEnabled: Boolean? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(type)
        dest.writeString(title)
        dest.writeString(url)
        dest.writeString(contentType)
        // A leading 0 marks a missing value, otherwise 1 is followed by the flag itself
        val enabled = isEnabled
        if (enabled == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (enabled) 1 else 0)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Document> = DocumentCreator()
    }

    class DocumentCreator: Parcelable.Creator<Document> {

        override fun createFromParcel(source: Parcel): Document {
            // type and title are non-null, so a parcel holding null in either throws
            // NullPointerException here. The marker is read first and a second int only when it is
            // non-zero, so 1,0 gives false, 1,1 gives true and 0 alone gives null.
            return Document(
                source.readString(),
                source.readString()!!,
                source.readString()!!,
                source.readString(),
                source.readString(),
                if (source.readInt() == 0) null else source.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Document?> {
            return arrayOfNulls(size)
        }
    }
}
