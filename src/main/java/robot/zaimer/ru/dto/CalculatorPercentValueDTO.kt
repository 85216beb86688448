/*
 * Parcelable calculator result of three Ints and two Floats. The private constructor reads sum,
 * term, days, rate and totalRate in exactly the order writeToParcel writes them; changing one side
 * alone shifts every later value. No equals is defined, so two instances with equal fields are
 * still unequal.
 */
package robot.zaimer.ru.dto

import android.os.Parcel
import android.os.Parcelable

class CalculatorPercentValueDTO(
        val sum: Int,
        val term: Int,
        val days: Int,
        val rate: Float,
        val totalRate: Float) : Parcelable {

    private constructor(source: Parcel) : this(source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readFloat(),
            source.readFloat())

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR = object : Parcelable.Creator<CalculatorPercentValueDTO> {
            override fun createFromParcel(source: Parcel): CalculatorPercentValueDTO {
                return CalculatorPercentValueDTO(source)
            }

            override fun newArray(size: Int): Array<CalculatorPercentValueDTO?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order must stay sum, term, days, rate, totalRate to match the Parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(sum)
        dest.writeInt(term)
        dest.writeInt(days)
        dest.writeFloat(rate)
        dest.writeFloat(totalRate)
    }

}
