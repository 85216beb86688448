/*
 * Holds a full cost, a discounted cost and an expiry text, each of which may be null, and packs
 * them into a Parcel by hand. The costs go through writeValue and readValue, which store a type
 * tag with each value, so null comes back as null. expired is written with writeString, which also
 * carries null.
 */
package robot.zaimer.ru.dto

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class CollectorDiscountDTO(
    var costWithoutDiscount: Float?,
    var costWithDiscount: Float?,
    var expired: String?
) : Parcelable {

    /**
     * The as? casts turn a null or non-Float value into null instead of throwing; the read order
     * must match writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Float::class.java.classLoader) as? Float,
        parcel.readValue(Float::class.java.classLoader) as? Float,
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(costWithoutDiscount)
        parcel.writeValue(costWithDiscount)
        parcel.writeString(expired)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CollectorDiscountDTO> {
        override fun createFromParcel(parcel: Parcel): CollectorDiscountDTO {
            return CollectorDiscountDTO(parcel)
        }

        override fun newArray(size: Int): Array<CollectorDiscountDTO?> {
            return arrayOfNulls(size)
        }
    }
}
