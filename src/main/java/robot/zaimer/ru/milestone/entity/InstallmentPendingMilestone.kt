/*
 * A stateless singleton for the installment-pending stage. It writes one placeholder int and reads
 * back as the same instance.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable

/**
 *     Состояние этапа ожидания выдачи рассрочки
 */

object InstallmentPendingMilestone : Milestone() {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The reader consumes this int without checking its value, so any number would read back
        // the same way.
        out.writeInt(1)
    }

    internal class ParcelCreator : Parcelable.Creator<InstallmentPendingMilestone> {

        override fun createFromParcel(parcel: Parcel): InstallmentPendingMilestone {
            // Reading before returning keeps the parcel position matched to what writeToParcel
            // wrote.
            parcel.readInt()
            return InstallmentPendingMilestone
        }

        override fun newArray(size: Int): Array<InstallmentPendingMilestone?> = arrayOfNulls(size)
    }

    /** @suppress */
    @JvmField
    val CREATOR: Parcelable.Creator<InstallmentPendingMilestone> = ParcelCreator()
}
