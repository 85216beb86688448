/*
 * Holds a loan order's sum and time together with a client identifier that starts as "app_android"
 * and can change only when the object is rebuilt from a Parcel. writeToParcel and the Parcel
 * constructor share one field order (int, int, string), and CREATOR hands unparcelling to that
 * constructor. equals and hashCode cover all three values.
 */
package robot.zaimer.ru.registration.dto

import android.os.Parcel
import android.os.Parcelable

class InitialLoanOrderDTO(
    val sum: Int,
    val time: Int
) : Parcelable {

    var mobileClientId: String = "app_android"
        private set

    constructor(parcel: Parcel) : this(
        sum = parcel.readInt(),
        time = parcel.readInt()
    ) {
        // Runs after the primary constructor, so the parcelled identifier overwrites the default;
        // a null string throws at !!.
        mobileClientId = parcel.readString()!!
    }

    /**
     * Must match the read order in the Parcel constructor, or sum and time would come back
     * swapped.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(sum)
        parcel.writeInt(time)
        parcel.writeString(mobileClientId)
    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InitialLoanOrderDTO) return false

        if (sum != other.sum) return false
        if (time != other.time) return false
        if (mobileClientId != other.mobileClientId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = sum
        result = 31 * result + time
        result = 31 * result + mobileClientId.hashCode()
        return result
    }

    override fun toString(): String {
        return "InitialLoanOrderDTO(sum=$sum, time=$time, mobileClientId=$mobileClientId)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InitialLoanOrderDTO> = ParcelCreator()
        private class ParcelCreator : Parcelable.Creator<InitialLoanOrderDTO> {
            override fun createFromParcel(parcel: Parcel) = InitialLoanOrderDTO(parcel)
            override fun newArray(size: Int): Array<InitialLoanOrderDTO?> = arrayOfNulls(size)
        }
    }
}
