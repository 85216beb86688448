/*
 * A Parcelable pair of language and country strings. The constructor reads them from a Parcel in
 * that order, and writeToParcel writes them in the same order; swapping either order would mix up
 * the two fields. Equality and hashCode use both strings, so the locale lists in Language compare
 * by value.
 */
package finance.robo.android.core.localization

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as b

class LocaleValue(parcel: Parcel) : Parcelable {

    /**
     * Both fields use readString()!!, so a null string in the parcel throws during construction.
     */
    @b("language")
    private val language: String = parcel.readString()!!

    @b("country")
    private val country: String = parcel.readString()!!

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(language)
        parcel.writeString(country)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocaleValue) return false

        if (language != other.language) return false
        if (country != other.country) return false

        return true
    }

    override fun hashCode(): Int {
        var result = language.hashCode()
        result = 31 * result + country.hashCode()
        return result
    }

    override fun toString(): String {
        return "LocaleValue(language=${language}, country=${country})"
    }

    companion object CREATOR : Parcelable.Creator<LocaleValue> {
        override fun createFromParcel(parcel: Parcel): LocaleValue {
            return LocaleValue(parcel)
        }

        override fun newArray(size: Int): Array<LocaleValue?> {
            return arrayOfNulls(size)
        }
    }
}
