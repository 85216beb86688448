/*
 * Holds one instruction screen's content, where each text is given either as a string resource id
 * or as a literal string, plus an image as a drawable id or a URL. An id of 0 means no resource is
 * set, so readers fall back to the string field. The class is parcelled by hand so it can travel
 * through a Bundle.
 */
package finance.robo.android.photoid.ui.instruction

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class InstructionStep(
        @StringRes
        val titleResId: Int = 0,
        val titleText: String? = null,
        @StringRes
        val headerResId: Int = 0,
        val headerText: String? = null,
        @StringRes
        val bodyResId: Int = 0,
        val bodyText: String? = null,
        @DrawableRes
        val imageResId: Int = 0,
        val url: String? = null
) : Parcelable {
    override fun describeContents() = 0

    /**
     * The write order must match the read order in createFromParcel field for field. A swap would
     * shift every later value into the wrong field.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(titleResId)
        out.writeString(titleText)
        out.writeInt(headerResId)
        out.writeString(headerText)
        out.writeInt(bodyResId)
        out.writeString(bodyText)
        out.writeInt(imageResId)
        out.writeString(url)
    }

    /**
     * The companion object is named CREATOR so the Parcelable machinery can find it as the static
     * CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<InstructionStep> {
        override fun createFromParcel(parcel: Parcel) = InstructionStep(
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString()
        )

        /**
         * The array elements are null until filled.
         */
        override fun newArray(size: Int) = arrayOfNulls<InstructionStep?>(size)
    }
}
