/*
 * Holds one feature flag as a name and an on/off value, which can be sent through an Android
 * Parcel and compared by value. writeToParcel writes the name and then the flag, and CREATOR reads
 * them back in that same order. equals and hashCode both use the mutable enabled field, so
 * flipping it changes the toggle's hash.
 */
package finance.robo.android.devmode.featuretoggle

import android.os.Parcel
import android.os.Parcelable

class FeatureToggle(
    val featureName: String,
    var enabled: Boolean
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(featureName)
        // The flag travels as an int; createFromParcel reads any non-zero value as true.
        parcel.writeInt(if (enabled) 1 else 0)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FeatureToggle) return false

        if (featureName != other.featureName) return false
        if (enabled != other.enabled) return false

        return true
    }

    override fun hashCode(): Int {
        var result = featureName.hashCode()
        result = 31 * result + if (enabled) 1 else 0
        return result
    }

    override fun toString(): String {
        return "FeatureToggle(featureName=$featureName, isEnabled=$enabled)"
    }

    companion object CREATOR : Parcelable.Creator<FeatureToggle> {
        override fun createFromParcel(parcel: Parcel): FeatureToggle {
            // The reads must follow the write order, string first; a null name throws here.
            return FeatureToggle(parcel.readString()!!, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<FeatureToggle?> {
            return arrayOfNulls(size)
        }
    }
}
