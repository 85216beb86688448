/*
 * Carries the new-loan feature's availability flags and two integer limits between Android
 * components through a Parcel. It also gives field-by-field equality, hashing and a readable
 * toString. Writing and reading share one fixed order: the six constructor values first, then
 * optionalPhotoIdAvailable, so writeToParcel and NewLoanAvailabilityOptionsCreator must change
 * together. Every property is a mutable var, so an instance's hash changes whenever any field is
 * reassigned.
 */
package robot.zaimer.ru.dto

import android.os.Parcel
import android.os.Parcelable

/**
 * DTO global newLoan feature state
 *
 * @property isAvailable                   Is global newLoan feature is available
 * @property guestTariff                   Is user in guest tariff
 * @property creditLimitAvailable          Is it possible to increase credit limit
 * @property maxCreditLimitAvailable       Is it possible to reach maximum limit
 * @property optionalIdentificationAvailable Доступность онлайн идентификации
 * @property optionalNewLoanAvailable Допзаймы доступны
 */
class NewLoanAvailabilityOptionsDTO(
    var isAvailable: Boolean = false,
    var guestTariff: Boolean = false,
    var creditLimitAvailable: Int = 0,
    var maxCreditLimitAvailable: Int = 0,
    var optionalIdentificationAvailable: Boolean = false,
    var optionalNewLoanAvailable: Boolean = false
) : Parcelable {
  /**
   * Declared outside the constructor, so it defaults to false on new instances. The creator
   * restores it only after the other six values have been read.
   */
  var optionalPhotoIdAvailable: Boolean = false

  companion object {
    @JvmField
    val CREATOR = NewLoanAvailabilityOptionsCreator()
  }

  class NewLoanAvailabilityOptionsCreator : Parcelable.Creator<NewLoanAvailabilityOptionsDTO> {
    override fun createFromParcel(parcel: Parcel): NewLoanAvailabilityOptionsDTO {
      // Reads values in the same order writeToParcel writes them. Each boolean travels as one
      // byte, and any nonzero byte becomes true.
      return NewLoanAvailabilityOptionsDTO(
              parcel.readByte() != 0.toByte(),
              parcel.readByte() != 0.toByte(),
              parcel.readInt(),
              parcel.readInt(),
              parcel.readByte() != 0.toByte(),
              parcel.readByte() != 0.toByte()
      ).apply { optionalPhotoIdAvailable = parcel.readByte() != 0.toByte() }
    }

    override fun newArray(size: Int): Array<NewLoanAvailabilityOptionsDTO?> {
      return arrayOfNulls(size)
    }
  }

  override fun toString(): String {
    return "NewLoanAvailabilityOptionsDTO(isAvailable=$isAvailable, guestTariff=$guestTariff, creditLimitAvailable=$creditLimitAvailable, maxCreditLimitAvailable=$maxCreditLimitAvailable, optionalIdentificationAvailable=$optionalIdentificationAvailable, optionalNewLoanAvailable=$optionalNewLoanAvailable, optionalPhotoIdAvailable=$optionalPhotoIdAvailable)"
  }

  /**
   * Writes seven values: five booleans as bytes 1 or 0, and two ints. This sequence is the layout
   * that createFromParcel expects.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeByte(if (isAvailable) 1 else 0)
    parcel.writeByte(if (guestTariff) 1 else 0)
    parcel.writeInt(creditLimitAvailable)
    parcel.writeInt(maxCreditLimitAvailable)
    parcel.writeByte(if (optionalIdentificationAvailable) 1 else 0)
    parcel.writeByte(if (optionalNewLoanAvailable) 1 else 0)
    parcel.writeByte(if (optionalPhotoIdAvailable) 1 else 0)
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is NewLoanAvailabilityOptionsDTO) return false

    if (isAvailable != other.isAvailable) return false
    if (guestTariff != other.guestTariff) return false
    if (creditLimitAvailable != other.creditLimitAvailable) return false
    if (maxCreditLimitAvailable != other.maxCreditLimitAvailable) return false
    if (optionalIdentificationAvailable != other.optionalIdentificationAvailable) return false
    if (optionalNewLoanAvailable != other.optionalNewLoanAvailable) return false
    if (optionalPhotoIdAvailable != other.optionalPhotoIdAvailable) return false

    return true
  }

  override fun hashCode(): Int {
    // Folds the fields with multiplier 31. With only isAvailable true and creditLimitAvailable 5,
    // the result steps 1, 31, 966, 29946, 928326, 28778106, 892121286. Larger values wrap on Int
    // overflow.
    var result = if (isAvailable) 1 else 0
    result = 31 * result + if (guestTariff) 1 else 0
    result = 31 * result + creditLimitAvailable
    result = 31 * result + maxCreditLimitAvailable
    result = 31 * result + if (optionalIdentificationAvailable) 1 else 0
    result = 31 * result + if (optionalNewLoanAvailable) 1 else 0
    result = 31 * result + if (optionalPhotoIdAvailable) 1 else 0
    return result
  }
}
