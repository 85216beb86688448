/*
 * Carries a latitude and longitude pair through a Parcel. writeToParcel writes the two doubles,
 * and Creator reads them back in the same order. The framework finds the Creator through the
 * static CREATOR field.
 */
package finance.robo.android.addressmap

import android.os.Parcel
import android.os.Parcelable

data class GeoLocation(val latitude: Double, val longitude: Double) : Parcelable {

    /**
     * Latitude is written first and longitude second; createFromParcel must read in this exact
     * order or the coordinates come back swapped.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(latitude)
        out.writeDouble(longitude)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<GeoLocation> {

        override fun createFromParcel(parcel: Parcel) = GeoLocation(
            latitude = parcel.readDouble(),
            longitude = parcel.readDouble()
        )

        override fun newArray(size: Int) = arrayOfNulls<GeoLocation>(size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<GeoLocation> = Creator()
    }
}
