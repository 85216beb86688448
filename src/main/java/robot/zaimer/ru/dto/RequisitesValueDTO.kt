/*
 * Holds one payment requisite as a key, a display title and a value, all non-null strings. They
 * are parcelled in constructor order: name, title, value. CREATOR reads them back in that same
 * order, so changing the order on only one side shifts the strings into the wrong fields.
 */
package robot.zaimer.ru.dto

import android.os.Parcel
import android.os.Parcelable

/**
 * Одиночное реквизита платежной информации для просрочки займа
 *
 * @property title   Наименование
 * @property name    Ключ
 * @property value   Значение
 */
class RequisitesValueDTO(
    val name: String,
    val title: String,
    val value: String
) : Parcelable {

  override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    writeString(name)
    writeString(title)
    writeString(value)
  }

  override fun describeContents(): Int = 0

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<RequisitesValueDTO> {
      // Builds the object straight from the parcel rather than through a secondary constructor. A
      // null string here throws NullPointerException at the assertion.
      override fun createFromParcel(source: Parcel): RequisitesValueDTO = RequisitesValueDTO(
          source.readString()!!,
          source.readString()!!,
          source.readString()!!
      )
      override fun newArray(size: Int): Array<RequisitesValueDTO?> = arrayOfNulls(size)
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is RequisitesValueDTO) return false

    if (name != other.name) return false
    if (title != other.title) return false
    if (value != other.value) return false

    return true
  }

  override fun hashCode(): Int {
    // Folds the hashes of name, title and value with multiplier 31, in the order that equals
    // checks them.
    var result = name.hashCode()
    result = 31 * result + title.hashCode()
    result = 31 * result + value.hashCode()
    return result
  }

  override fun toString(): String {
    return "RequisitesValueDTO(name=$name, title=$title, value=$value)"
  }

}
