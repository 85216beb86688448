/*
 * Holds the minimum and maximum payable sums and the current balance as Floats, and moves them
 * through a Parcel in the order minSum, maxSum, balance. The Parcel constructor and writeToParcel
 * must keep that order, and CREATOR delegates to that constructor.
 */
package robot.zaimer.ru.dto

import android.os.Parcel
import android.os.Parcelable

/**
 * DTO for pay loan definition
 *
 * @property minSum      Минимальная сумма для оплаты
 * @property maxSum      Максимальная сумма, до момента полного закрытия
 * @property balance     Текущий баланс, то есть остаток, на момент получения
 */
class PayDefinitionDTO(
    val minSum: Float,
    val maxSum: Float,
    val balance: Float
) : Parcelable {
  /**
   * Reads three floats by position, so it only works on data written by writeToParcel.
   */
  constructor(source: Parcel) : this(
      source.readFloat(),
      source.readFloat(),
      source.readFloat()
  )

  override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    writeFloat(minSum)
    writeFloat(maxSum)
    writeFloat(balance)
  }

  override fun describeContents(): Int = 0

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<PayDefinitionDTO> {
      override fun createFromParcel(source: Parcel): PayDefinitionDTO = PayDefinitionDTO(source)
      override fun newArray(size: Int): Array<PayDefinitionDTO?> = arrayOfNulls(size)
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PayDefinitionDTO) return false

    if (minSum != other.minSum) return false
    if (maxSum != other.maxSum) return false
    if (balance != other.balance) return false

    return true
  }

  override fun hashCode(): Int {
    // Combines the three Float hash codes with multiplier 31, in the same order that equals
    // compares them.
    var result = minSum.hashCode()
    result = 31 * result + maxSum.hashCode()
    result = 31 * result + balance.hashCode()
    return result
  }

  override fun toString(): String {
    return "PayDefinitionDTO(minSum=$minSum, maxSum=$maxSum, balance=$balance)"
  }


}
