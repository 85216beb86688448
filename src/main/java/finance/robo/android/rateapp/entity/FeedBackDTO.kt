/*
 * Bundles feedback text, rating, device id, a nested DeviceModel, app version and an optional
 * selected item name into a Parcelable, so the whole record can travel in an intent or bundle.
 */
package finance.robo.android.rateapp.entity

import android.os.Parcel
import android.os.Parcelable

data class FeedBackDTO(
    val text: String,
    val rating: Int,
    val deviceId: String,
    val deviceModel: DeviceModel,
    val appVersion: String,
    val nameSelectedItem: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeInt(rating)
        parcel.writeString(deviceId)
        // The nested model is written together with its class name, which is why createFromParcel
        // reads it back through DeviceModel's class loader.
        parcel.writeParcelable(deviceModel, flags)
        parcel.writeString(appVersion)
        parcel.writeString(nameSelectedItem)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FeedBackDTO> {
        /**
         * Reads follow writeToParcel's order exactly. The nullable nameSelectedItem stays null,
         * while the other strings fall back to empty, and the !! on the model throws if that slot
         * reads back as null.
         */
        override fun createFromParcel(parcel: Parcel): FeedBackDTO = FeedBackDTO(
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readParcelable<DeviceModel>(DeviceModel::class.java.classLoader)!!,
            parcel.readString() ?: "",
            parcel.readString()
        )

        override fun newArray(size: Int): Array<FeedBackDTO?> = arrayOfNulls(size)
    }
}
