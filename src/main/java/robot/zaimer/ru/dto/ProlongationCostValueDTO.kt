/*
 * Pairs a prolongation length in days with its cost, and parcels them as an Int followed by a
 * Float. ProlongationDefinitionDTO carries a list of these through its typed-list parcelling,
 * using this CREATOR.
 */
package robot.zaimer.ru.dto

import android.os.Parcel
import android.os.Parcelable

/**
 * DTO for single prolongation cost
 *
 * @property cost  Стоимость продления на указанные дни
 * @property days  Количество дней продления
 */
class ProlongationCostValueDTO(
    val days: Int,
    val cost: Float
) : Parcelable {
  constructor(source: Parcel) : this(
      source.readInt(),
      source.readFloat()
  )

  override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    writeInt(days)
    writeFloat(cost)
  }

  override fun describeContents(): Int = 0

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<ProlongationCostValueDTO> {
      override fun createFromParcel(source: Parcel): ProlongationCostValueDTO = ProlongationCostValueDTO(source)
      override fun newArray(size: Int): Array<ProlongationCostValueDTO?> = arrayOfNulls(size)
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ProlongationCostValueDTO) return false

    if (days != other.days) return false
    if (cost != other.cost) return false

    return true
  }

  override fun hashCode(): Int {
    // Starts from days itself, so days 7 gives 7 * 31 plus the Float hash of cost.
    var result = days
    result = 31 * result + cost.hashCode()
    return result
  }

  override fun toString(): String {
    return "ProlongationCostValueDTO(days=$days, cost=$cost)"
  }


}
