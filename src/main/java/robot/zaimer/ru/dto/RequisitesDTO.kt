package robot.zaimer.ru.dto

import android.os.Parcel
import android.os.Parcelable

/**
 * Объект со всеми платежными реквизитами для просрочки
 *
 * @property bankCode Код счета клиента для поиска информации по оплате в банке который ему отвечает
 * @property values Список основных реквизитов для оплаты
 */
class RequisitesDTO(
    val bankCode: String,
    val values: MutableList<RequisitesValueDTO>
) : Parcelable {
  /**
   * bankCode's !! throws if a null was written.
   */
  constructor(source: Parcel) : this(
      source.readString()!!,
      ArrayList<RequisitesValueDTO>().apply { source.readList(this, RequisitesValueDTO::class.java.classLoader) }
  )

  override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    writeString(bankCode)
    writeList(values)
  }

  override fun describeContents(): Int = 0

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<RequisitesDTO> {
      override fun createFromParcel(source: Parcel): RequisitesDTO = RequisitesDTO(source)
      override fun newArray(size: Int): Array<RequisitesDTO?> = arrayOfNulls(size)
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is RequisitesDTO) return false

    if (bankCode != other.bankCode) return false
    // Order-sensitive element-wise comparison, so the same requisites in a different order are
    // unequal.
    if (values != other.values) return false

    return true
  }

  override fun hashCode(): Int {
    var result = bankCode.hashCode()
    result = 31 * result + values.hashCode()
    return result
  }

  override fun toString(): String {
    return "RequisitesDTO(bankCode=$bankCode, values=$values)"
  }


}
