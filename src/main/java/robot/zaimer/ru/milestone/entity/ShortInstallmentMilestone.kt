/*
 * Holds a redirect URL for a short-term installment and carries it through a Parcel by using the
 * DTO's own Parcelable support.
 */
package robot.zaimer.ru.milestone.entity

import android.os.Parcel
import android.os.Parcelable
import robot.zaimer.ru.dto.RedirectUrlDTO

/** Оформление краткосрочной рассрочки. */
class ShortInstallmentMilestone(
        /** Ссылка для оформления краткосрочной рассрочки. */
        val url: RedirectUrlDTO
) : Milestone() {

    /** @suppress */
    override fun describeContents(): Int {
        return 0
    }

    /** @suppress */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // writeParcelable stores the value's class name before its contents, which is what allows
        // readParcelable to find its creator when reading.
        out.writeParcelable(url, flags)
    }

    internal class ParcelCreator : Parcelable.Creator<ShortInstallmentMilestone> {

        /**
         * This class's loader is used to resolve the stored class name. A null result fails at !!,
         * because url cannot be null.
         */
        override fun createFromParcel(parcel: Parcel) = ShortInstallmentMilestone(
                parcel.readParcelable(ShortInstallmentMilestone::class.java.classLoader)!!
        )

        override fun newArray(size: Int) = arrayOfNulls<ShortInstallmentMilestone>(size)
    }

    /** @suppress */
    companion object {
        /** @suppress */
        @JvmField
        val CREATOR: Parcelable.Creator<ShortInstallmentMilestone> = ParcelCreator()
    }
}
