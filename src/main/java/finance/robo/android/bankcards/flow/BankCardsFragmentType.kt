/*
 * Enum with two constants, LIST and ADD, made Parcelable by writing each constant's name as a
 * string and reading it back with valueOf.
 */
package finance.robo.android.bankcards.flow

import android.os.Parcel
import android.os.Parcelable

enum class BankCardsFragmentType : Parcelable {
    LIST,

    ADD;

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<BankCardsFragmentType> {

            override fun createFromParcel(source: Parcel): BankCardsFragmentType {
                // A name that matches no constant makes valueOf throw, and a null string fails at
                // the !!, so renaming a constant breaks parcels already written with the old name.
                return BankCardsFragmentType.valueOf(source.readString()!!)
            }

            override fun newArray(size: Int): Array<BankCardsFragmentType?> = arrayOfNulls(size)
        }
    }
}
