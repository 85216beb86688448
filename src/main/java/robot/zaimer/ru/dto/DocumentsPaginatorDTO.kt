/*
 * Moves one page of Document items, with an optional total count, across a Parcel. Each nullable
 * field is written as a presence int (0 absent, 1 present) followed by its value. CREATOR reads
 * the flags back in the same order, so totalItems must come before items on both sides. A null
 * list and an empty list stay distinct: null writes only 0, while empty writes 1 and then size 0.
 */
package robot.zaimer.ru.dto

import android.os.Parcel
import android.os.Parcelable
import finance.robo.android.documents.entity.Document

data class DocumentsPaginatorDTO(val totalItems: Int?, val items: List<Document>?) : Parcelable {

    // Parcelable implementation
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Write totalItems safely
        if (totalItems == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Example: totalItems = 25 writes the ints 1 and then 25, while null writes only 0.
            parcel.writeInt(totalItems)
        }

        // Write items list safely
        if (items == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size goes before the elements so createFromParcel knows how many readParcelable
            // calls to make.
            parcel.writeInt(items.size)
            items.forEach { document ->
                // Since Document is Parcelable, write it
                parcel.writeParcelable(document, flags)
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DocumentsPaginatorDTO> {
            override fun createFromParcel(parcel: Parcel): DocumentsPaginatorDTO {
                // Read totalItems safely
                val totalItems = if (parcel.readInt() == 0) null else parcel.readInt()

                // Read items list safely
                val itemsListSize = if (parcel.readInt() == 0) null else parcel.readInt()
                // Entries are kept exactly as read, including nulls
                @Suppress("UNCHECKED_CAST")
                val items: MutableList<Document>? = itemsListSize?.let { size ->
                    ArrayList<Document?>(size).apply {
                        // Reads exactly size entries, so the element count must match what
                        // writeToParcel put after the size or later reads shift.
                        repeat(size) {
                            // Since Document is Parcelable, read it
                            add(parcel.readParcelable(DocumentsPaginatorDTO::class.java.classLoader))
                        }
                    }
                } as MutableList<Document>?

                return DocumentsPaginatorDTO(totalItems, items)
            }

            override fun newArray(size: Int): Array<DocumentsPaginatorDTO?> {
                return arrayOfNulls(size)
            }
        }
    }
}
