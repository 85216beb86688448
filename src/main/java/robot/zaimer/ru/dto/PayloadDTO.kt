/*
 * Wraps a list of AdditionalServiceStateDTO items for parcelling, using Android's typed-list
 * helpers with that type's CREATOR in both directions. Equality and hashing come from the list, so
 * they depend on element order and on the element type's own equals.
 */
package robot.zaimer.ru.dto

import android.os.Parcel
import android.os.Parcelable

/**
 * DTO for payloads
 *
 * @property additionalServices   Список дополнительных сервисов с признаком активации
 */
class PayloadDTO(
    val additionalServices: MutableList<AdditionalServiceStateDTO>
) : Parcelable {
  /**
   * The non-null assertion holds for parcels written by writeToParcel, since that writes a
   * non-null list. A parcel carrying a null-list marker throws here.
   */
  constructor(parcel: Parcel) : this(
      parcel.createTypedArrayList(AdditionalServiceStateDTO.CREATOR)!!
  )

  companion object {
    @JvmField
    val CREATOR = PayloadCreator()
  }

  class PayloadCreator : Parcelable.Creator<PayloadDTO> {
    override fun createFromParcel(parcel: Parcel): PayloadDTO {
      return PayloadDTO(parcel)
    }

    override fun newArray(size: Int): Array<PayloadDTO?> {
      return arrayOfNulls(size)
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PayloadDTO) return false

    if (additionalServices != other.additionalServices) return false

    return true
  }

  override fun hashCode(): Int {
    return additionalServices.hashCode()
  }

  override fun toString(): String {
    return "PayloadDTO(additionalServices=$additionalServices)"
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeTypedList(additionalServices)
  }

  override fun describeContents(): Int {
    return 0
  }
}
