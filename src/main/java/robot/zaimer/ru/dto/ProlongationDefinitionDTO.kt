/*
 * Describes a prolongation offer: a day range, a type, a list of per-period cost samples and the
 * balance, all carried through a Parcel. writeToParcel and ProlongationDefinitionCreator share the
 * order minDays, maxDays, type, costs, balance. Type goes through Java serialization, and costs go
 * through the typed-list helpers with ProlongationCostValueDTO.CREATOR. firstCost reads the first
 * cost sample and needs a non-empty list.
 */
package robot.zaimer.ru.dto

import android.os.Parcel
import android.os.Parcelable

import prolongation.ProlongationType

/**
 * DTO for prolongation definition
 *
 * @property minDays  Минимальный срок продления, дней
 * @property maxDays  Максимальный срок продления, дней
 * @property type     Тип продления
 * @property costs    Примерная стоимость для заданного периода
 * @property balance  Текущий баланс, то есть остаток, на момент получения
 */
class ProlongationDefinitionDTO(
    val minDays: Int,
    val maxDays: Int,
    val type: ProlongationType,
    val costs: MutableList<ProlongationCostValueDTO>,
    val balance: Float
) : Parcelable {

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(minDays)
    parcel.writeInt(maxDays)
    // Stored as a Serializable, so the reader must cast it back to ProlongationType.
    parcel.writeSerializable(type)
    parcel.writeTypedList(costs)
    parcel.writeFloat(balance)
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ProlongationDefinitionDTO) return false

    if (minDays != other.minDays) return false
    if (maxDays != other.maxDays) return false
    if (type != other.type) return false
    if (costs != other.costs) return false
    if (balance != other.balance) return false

    return true
  }

  override fun hashCode(): Int {
    var result = minDays
    result = 31 * result + maxDays
    result = 31 * result + type.hashCode()
    // The list hash depends on element order and on each ProlongationCostValueDTO's hashCode.
    result = 31 * result + costs.hashCode()
    result = 31 * result + balance.hashCode()
    return result
  }

  override fun toString(): String {
    return "ProlongationDefinitionDTO(" +
        "minDays=$minDays, " +
        "maxDays=$maxDays, " +
        "type=$type, " +
        "cost=$costs, " +
        "balance=$balance" +
        ")"
  }

  companion object {
    @JvmField
    val CREATOR = ProlongationDefinitionCreator()
  }

  class ProlongationDefinitionCreator : Parcelable.Creator<ProlongationDefinitionDTO> {
    override fun createFromParcel(parcel: Parcel): ProlongationDefinitionDTO {
      return ProlongationDefinitionDTO(
              parcel.readInt(),
              parcel.readInt(),
              parcel.readSerializable() as ProlongationType,
              parcel.createTypedArrayList(ProlongationCostValueDTO.CREATOR)!!,
              parcel.readFloat()
      )
    }

    override fun newArray(size: Int): Array<ProlongationDefinitionDTO?> {
      return arrayOfNulls(size)
    }
  }

  /**
   * Returns the cost of the first entry. Kotlin's first() throws NoSuchElementException when costs
   * is empty.
   */
  val firstCost: Float get() = costs.first().cost
}
