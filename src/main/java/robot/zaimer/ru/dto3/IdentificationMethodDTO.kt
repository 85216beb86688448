/*
 * Describes one identification option shown to the user: a type code, two texts and an optional
 * extension. The extension is read from JSON through the adapter declared on extended, and the
 * whole object travels as a Parcel. The type code goes into the Parcel as the string returned by
 * d.d and comes back through d.h. The extension is written as a nested Parcelable, so its concrete
 * subclass is recorded and rebuilt on read.
 */
package robot.zaimer.ru.dto3

import android.os.Parcel
import android.os.Parcelable
import com.microsoft.clarity.bq.d

data class IdentificationMethodDTO(
    var type: Int, val title: String, val subtitle: String,
    @field:com.google.gson.annotations.JsonAdapter(robot.zaimer.ru.network.IdentificationMethodExtDeserializer::class) var extended: IdentificationMethodExtDTO?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This uses the same multiplier-31 scheme a data class generates, and a null extension
     * contributes 0. The mutable type and extended fields feed the hash, so changing them alters
     * it.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + (extended?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "IdentificationMethodDTO(type=${d.f(type)}, title=$title, subtitle=$subtitle, extended=$extended)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(d.d(type))
        out.writeString(title)
        out.writeString(subtitle)
        out.writeParcelable(extended, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IdentificationMethodDTO> = IdentificationMethodCreator()
    }

    internal class IdentificationMethodCreator : Parcelable.Creator<IdentificationMethodDTO> {
        /**
         * Values are read in write order, and title and subtitle must be present or the !!
         * assertions throw. A null extension written by writeParcelable reads back as null.
         * IdentificationMethodDTO's class loader resolves the extension's concrete class.
         */
        override fun createFromParcel(`in`: Parcel): IdentificationMethodDTO {
            return IdentificationMethodDTO(
                d.h(`in`.readString()),
                `in`.readString()!!,
                `in`.readString()!!,
                `in`.readParcelable<IdentificationMethodExtDTO>(IdentificationMethodDTO::class.java.getClassLoader())
            )
        }

        override fun newArray(size: Int): Array<IdentificationMethodDTO?> {
            return arrayOfNulls(size)
        }
    }
}
