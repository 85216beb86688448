/*
 * Holds a name, title and value triple that Gson maps by JSON field name, that is Parcelable, and
 * that converts to RequisitesValueDTO. The constructor fills the fields straight from the Parcel
 * in declaration order, so writeToParcel must write them in that same order. equals and hashCode
 * compare all three nullable fields.
 */
package robot.zaimer.ru.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonName
import robot.zaimer.ru.dto.RequisitesValueDTO

class RequisitesValue(source: Parcel) : Parcelable {

    /**
     * Property initializers run top to bottom, so name is the first string read from the parcel,
     * then title, then value.
     */
    @JsonName("name")
    private val name: String? = source.readString()

    @JsonName("title")
    private val title: String? = source.readString()

    @JsonName("value")
    private val value: String? = source.readString()

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(title)
        writeString(value)
    }

    override fun describeContents() = 0

    override fun toString(): String {
            return "RequisitesValue(name=$name, title=$title, value=$value)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RequisitesValue) return false

        if (name != other.name) return false
        if (title != other.title) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        // Each null field counts as 0, so two instances that are equal by equals always get the
        // same hash.
        var result = name?.hashCode() ?: 0
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RequisitesValue> = object : Parcelable.Creator<RequisitesValue> {
            override fun createFromParcel(source: Parcel): RequisitesValue {
                return RequisitesValue(source)
            }

            override fun newArray(size: Int): Array<RequisitesValue?> {
                return arrayOfNulls(size)
            }
        }
    }

    fun toDto() = RequisitesValueDTO(name ?: "", title ?: "", value ?: "")

}
