/*
 * Describes a kind of photo by name, title, an integer mask and camera facing, and parcels these
 * as two strings, an int and the facing's enum name, in that order.
 */
package finance.robo.android.photoid.entity

import android.os.Parcel
import android.os.Parcelable
import com.otaliastudios.cameraview.controls.Facing as e

data class PhotoTypeDTO(
    val name: String,
    val title: String,
    val mask: Int = 0,
    val facing: e = e.BACK,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        e.valueOf(parcel.readString()!!)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(title)
        parcel.writeInt(mask)
        parcel.writeString(facing.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PhotoTypeDTO> {
        override fun createFromParcel(parcel: Parcel): PhotoTypeDTO {
            return PhotoTypeDTO(parcel)
        }

        override fun newArray(size: Int): Array<PhotoTypeDTO?> {
            return arrayOfNulls(size)
        }
    }
}
