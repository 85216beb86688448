/*
 * A singleton for the installment-offer signing stage. It writes one placeholder int and reads
 * back as the same object.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

/**
 *     Состояние этапа подписания оферты на рассрочку
 */

object SigningInstallmentOfferMilestone : Milestone() {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The reader consumes this int without checking it, so the value itself carries no
        // meaning.
        out.writeInt(1)
    }

    internal class ParcelCreator : Parcelable.Creator<SigningInstallmentOfferMilestone> {

        override fun createFromParcel(parcel: Parcel): SigningInstallmentOfferMilestone {
            // Consuming the int keeps parcel reads aligned, and returning the singleton keeps
            // comparisons by identity valid.
            parcel.readInt()
            return SigningInstallmentOfferMilestone
        }

        override fun newArray(size: Int): Array<SigningInstallmentOfferMilestone?> = arrayOfNulls(size)
    }

    /** @suppress */
    @JvmField
    val CREATOR: Parcelable.Creator<SigningInstallmentOfferMilestone> = ParcelCreator()
}
