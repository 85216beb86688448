/*
 * Holds one step's title, text and icon resource ids, parcelable for fragment arguments.
 */
package finance.robo.android.photoid.dialog

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class InstructionStep(
    val titleResId: Int,
    val textResId: Int,
    val iconResId: Int
) : Parcelable
