/*
 * Parcelable loan calculator order: amount, term and the list of additional service states.
 * writeToParcel and the private Parcel constructor must keep the same order, sum, time, then the
 * typed list. equals and hashCode use all three fields, and list equality compares elements in
 * order.
 */
package robot.zaimer.ru.dto

import android.os.Parcel
import android.os.Parcelable

class CalculatorOrderDTO(val sum: Int, val time: Int,
                         var additionalServiceStates: List<AdditionalServiceStateDTO>) : Parcelable {

    private constructor(source: Parcel) : this(source.readInt(),
            source.readInt(),
            source.createTypedArrayList(AdditionalServiceStateDTO.CREATOR)!!)

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR = object : Parcelable.Creator<CalculatorOrderDTO> {
            override fun createFromParcel(source: Parcel): CalculatorOrderDTO {
                return CalculatorOrderDTO(source)
            }

            override fun newArray(size: Int): Array<CalculatorOrderDTO?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(sum)
        dest.writeInt(time)
        dest.writeTypedList(additionalServiceStates)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CalculatorOrderDTO) return false

        // Fields are compared cheapest first; the list comparison goes element by element.
        if (sum != other.sum) return false
        if (time != other.time) return false
        if (additionalServiceStates != other.additionalServiceStates) return false

        return true
    }

    override fun hashCode(): Int {
        // Example: sum 1000, time 7 and an empty list (hash 1) give (1000*31+7)*31+1 = 961218.
        var result = sum
        result = 31 * result + time
        result = 31 * result + additionalServiceStates.hashCode()
        return result
    }

    override fun toString(): String {
        return "CalculatorOrderDTO(sum=$sum, time=$time, additionalServiceSate=$additionalServiceStates)"
    }

}
