/*
 * Holds UTM source, campaign and medium plus an order status for a pixel on an online order, all
 * as nullable strings carried through a Parcel. Fields are written and read in the fixed order
 * utmSource, status, utmCampaign, utmMedium. Equals, hashCode and toString cover the same four
 * fields.
 */
package robot.zaimer.ru.dto

import android.os.Parcel
import android.os.Parcelable

/**
 * Данные для пиксела при онлайн заказе
 */
class PixelOrderDTO(
    val utmSource: String?,
    val status: String?,
    val utmCampaign: String?,
    val utmMedium: String?
) : Parcelable {
  /**
   * readString returns null wherever writeString stored null, so absent values survive the round
   * trip.
   */
  constructor(parcel: Parcel) : this(
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      parcel.readString()
  )

  companion object {
    @JvmField
    val CREATOR = PixelOrderCreator()
  }

  class PixelOrderCreator : Parcelable.Creator<PixelOrderDTO> {
    override fun createFromParcel(parcel: Parcel): PixelOrderDTO {
      return PixelOrderDTO(parcel)
    }

    override fun newArray(size: Int): Array<PixelOrderDTO?> {
      return arrayOfNulls(size)
    }
  }

  override fun toString(): String {
    return "PixelOrderDTO(utmSource=$utmSource, status=$status, utmCampaign=$utmCampaign, utmMedium=$utmMedium)"
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(utmSource)
    parcel.writeString(status)
    parcel.writeString(utmCampaign)
    parcel.writeString(utmMedium)
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PixelOrderDTO) return false

    if (utmSource != other.utmSource) return false
    if (status != other.status) return false
    if (utmCampaign != other.utmCampaign) return false
    if (utmMedium != other.utmMedium) return false

    return true
  }

  override fun hashCode(): Int {
    // A null field contributes 0, so when all four fields are null the hash is 0.
    var result = utmSource?.hashCode() ?: 0
    result = 31 * result + (status?.hashCode() ?: 0)
    result = 31 * result + (utmCampaign?.hashCode() ?: 0)
    result = 31 * result + (utmMedium?.hashCode() ?: 0)
    return result
  }
}
