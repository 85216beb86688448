/*
 * Holds one photo with its type and upload progress, and lets Android pass it between components
 * as a Parcelable. The secondary constructor reads the fields in the same order that writeToParcel
 * writes them: nested type, uri, state, work id, error message, then sample resource id. The
 * CREATOR companion hands parcels to that constructor. The companion's four string constants are
 * the values used for uploadState.
 */
package finance.robo.android.photoid.entity

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

data class PhotoDTO(
    val type: PhotoTypeDTO,
    val uri: Uri,
    var uploadState: String = UPLOAD_STATE_NOT_STARTED,
    var uploadWorkId: UUID? = null,
    var uploadErrorMessage: String? = null,
    var sampleResId: Int = 0,
) : Parcelable {
    /**
     * Reads must stay in the order writeToParcel writes; the !! on uri and state throws if the
     * parcel holds null there.
     */
    constructor(parcel: Parcel) : this(
        PhotoTypeDTO.CREATOR.createFromParcel(parcel),
        parcel.readParcelable(PhotoDTO::class.java.classLoader)!!,
        parcel.readString()!!,
        parcel.readSerializable() as UUID?,
        parcel.readString(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The type is written inline with no class name before it, so the constructor reads it
        // straight through PhotoTypeDTO.CREATOR.
        type.writeToParcel(parcel, flags)
        parcel.writeParcelable(uri, flags)
        parcel.writeString(uploadState)
        // A null work id round-trips as null through the serializable slot.
        parcel.writeSerializable(uploadWorkId)
        parcel.writeString(uploadErrorMessage)
        parcel.writeInt(sampleResId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PhotoDTO> {
        const val UPLOAD_STATE_IN_PROGRESS = "progress"
        const val UPLOAD_STATE_ERROR = "error"
        const val UPLOAD_STATE_DONE = "done"
        const val UPLOAD_STATE_NOT_STARTED = "not_started"

        override fun createFromParcel(parcel: Parcel): PhotoDTO {
            return PhotoDTO(parcel)
        }

        override fun newArray(size: Int): Array<PhotoDTO?> {
            return arrayOfNulls(size)
        }
    }
}
