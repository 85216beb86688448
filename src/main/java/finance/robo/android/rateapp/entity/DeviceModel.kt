/*
 * Holds a device's vendor, model, platform and OS version as a Parcelable, written and read as
 * four strings in one fixed order.
 */
package finance.robo.android.rateapp.entity

import android.os.Parcel
import android.os.Parcelable

data class DeviceModel(
    val vendor: String,
    val model: String,
    val platform: String,
    val osVersion: String
) : Parcelable {

    /**
     * The write order must match the reads in createFromParcel, because a Parcel stores values by
     * position, not by name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(vendor)
        parcel.writeString(model)
        parcel.writeString(platform)
        parcel.writeString(osVersion)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<DeviceModel> {
        // Missing strings are read back as empty values
        override fun createFromParcel(parcel: Parcel): DeviceModel = DeviceModel(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: ""
        )

        override fun newArray(size: Int): Array<DeviceModel?> = arrayOfNulls(size)
    }
}
