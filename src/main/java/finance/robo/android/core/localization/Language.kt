/*
 * A Parcelable language with a display name and a list of LocaleValue entries. The constructor
 * rebuilds it from a Parcel, and writeToParcel writes it back in the same order: name, then
 * locales. Two instances are equal when their names match and their locale lists match element by
 * element, in order.
 */
package finance.robo.android.core.localization

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as b

class Language(parcel: Parcel) : Parcelable {

    /**
     * readString()!! throws if the parcel holds a null string at this position.
     */
    @b("name")
    val name: String = parcel.readString()!!

    @b("locales")
    private val locales: List<LocaleValue> = parcel.createTypedArrayList(LocaleValue.CREATOR)!!

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // The write order must match the read order in the constructor, or name and locales would
        // be read from the wrong parcel positions.
        parcel.writeTypedList(locales)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Language) return false

        if (name != other.name) return false
        if (locales != other.locales) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + locales.hashCode()
        return result
    }

    override fun toString(): String {
        return "Language(name=${name}, locales=${locales})"
    }

    companion object CREATOR : Parcelable.Creator<Language> {
        override fun createFromParcel(parcel: Parcel): Language {
            return Language(parcel)
        }

        override fun newArray(size: Int): Array<Language?> {
            return arrayOfNulls(size)
        }
    }
}
