/*
 * Pairs a registration step with its status and parcels both enums by constant name.
 * createFromParcel turns the names back with valueOf in the same order. A name missing from the
 * enum throws IllegalArgumentException, and a null string fails at !!.
 */
package robot.zaimer.ru.registration.dto

import android.os.Parcel
import android.os.Parcelable

class RegistrationStepDynamicDTO(
    val step: RegistrationStep,
    var status: RegistrationStepStatus
) : Parcelable {

    /**
     * Only the name is written, so parcelled data depends on the enum constants' names, not their
     * ordinals.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(step.name)
        parcel.writeString(status.name)
    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RegistrationStepDynamicDTO) return false

        if (step != other.step) return false
        if (status != other.status) return false

        return true
    }

    /**
     * status is a var and part of the hash, so updating it changes hashCode.
     */
    override fun hashCode(): Int {
        var result = step.hashCode()
        result = 31 * result + status.hashCode()
        return result
    }

    override fun toString(): String {
        return "RegistrationStepDynamicDTO(step=${step}, status=${status})"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RegistrationStepDynamicDTO> = ParcelCreator()
        private class ParcelCreator : Parcelable.Creator<RegistrationStepDynamicDTO> {
            override fun createFromParcel(parcel: Parcel) = RegistrationStepDynamicDTO(
                RegistrationStep.valueOf(parcel.readString()!!),
                RegistrationStepStatus.valueOf(parcel.readString()!!)
            )
            override fun newArray(size: Int): Array<RegistrationStepDynamicDTO?> = arrayOfNulls(size)
        }
    }
}
