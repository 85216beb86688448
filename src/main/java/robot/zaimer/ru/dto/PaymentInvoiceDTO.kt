/*
 * Pairs payment requisites with an invoice Document and passes both through a Parcel as nested
 * Parcelables, requisites first. Each one is read back with its own class's loader and asserted
 * non-null.
 */
package robot.zaimer.ru.dto

import android.os.Parcel
import android.os.Parcelable

import finance.robo.android.documents.entity.Document

/**
 * Выходные данные для предоставления реквизитов пользователю
 *
 * @property document Готовый документ счета для закрытия займа
 */
class PaymentInvoiceDTO(
    val requisites: RequisitesDTO,
    val document: Document
) : Parcelable {
  constructor(source: Parcel) : this(
      source.readParcelable<RequisitesDTO>(RequisitesDTO::class.java.classLoader)!!,
      source.readParcelable<Document>(Document::class.java.classLoader)!!
  )

  override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    // Flag 0 writes the nested objects with no special write flags.
    writeParcelable(requisites, 0)
    writeParcelable(document, 0)
  }

  override fun describeContents(): Int = 0

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<PaymentInvoiceDTO> {
      override fun createFromParcel(source: Parcel): PaymentInvoiceDTO = PaymentInvoiceDTO(source)
      override fun newArray(size: Int): Array<PaymentInvoiceDTO?> = arrayOfNulls(size)
    }
  }
}
