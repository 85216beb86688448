/*
 * Models the type-specific extra data of an identification option. The abstract base has a private
 * constructor, so only the nested Esia and Snils variants can extend it. Each variant supplies its
 * own equals, hashCode, toString and Parcel writer. Each also has a private creator, exposed
 * through a @JvmField CREATOR, so Android can rebuild the concrete type. Every creator must read
 * fields in exactly the order its writeToParcel emits them.
 */
package robot.zaimer.ru.dto3

import android.os.Parcel
import android.os.Parcelable

//расширение метода идентификации
abstract class IdentificationMethodExtDTO private constructor() : Parcelable {
    /**
     * info is a MutableList, but equality and hashing use its contents. Changing the list after
     * the instance is stored in a hash-based collection breaks lookups.
     */
    class IdentificationMethodEsiaExtDTO(
        val title: String,
        val info: MutableList<String>
    ) : IdentificationMethodExtDTO() {
        override fun describeContents(): Int {
            return 0
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is IdentificationMethodEsiaExtDTO) return false

            if (this.title != other.title) return false
            if (this.info != other.info) return false

            return true
        }

        override fun hashCode(): Int {
            var result = this.title.hashCode()
            result = 31 * result + info.hashCode()
            return result
        }

        override fun toString(): String {
            return "IdentificationMethodEsiaExtDTO(title=$title, info=$info)"
        }

        /**
         * writeStringList records the list length before the strings. That lets
         * createStringArrayList in the creator rebuild the list as a new ArrayList.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(title)
            out.writeStringList(info)
        }

        private class IdentificationMethodEsiaExtDTOCreator : Parcelable.Creator<IdentificationMethodEsiaExtDTO> {
            /**
             * title and the list must be non-null in the Parcel, or the !! assertions throw
             * NullPointerException.
             */
            override fun createFromParcel(`in`: Parcel): IdentificationMethodEsiaExtDTO {
                return IdentificationMethodEsiaExtDTO(
                    `in`.readString()!!,
                    `in`.createStringArrayList()!!
                )
            }

            override fun newArray(size: Int): Array<IdentificationMethodEsiaExtDTO?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<IdentificationMethodEsiaExtDTO> =
                IdentificationMethodEsiaExtDTOCreator()
        }
    }

    /**
     * buttonEnabled and errorText are var yet take part in equals and hashCode, so mutating an
     * instance changes its hash.
     */
    class IdentificationMethodSnilsExtDTO(
        var buttonEnabled: Boolean,
        var errorText: String?,
        val isExpanded: Boolean,
        val snilsNumber: String
    ) : IdentificationMethodExtDTO() {
        override fun describeContents(): Int {
            return 0
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is IdentificationMethodSnilsExtDTO) return false

            if (this.buttonEnabled != other.buttonEnabled) return false
            if (this.errorText != other.errorText) return false
            if (this.isExpanded != other.isExpanded) return false
            if (this.snilsNumber != other.snilsNumber) return false

            return true
        }

        /**
         * Booleans count as 1 or 0 and a null errorText as 0. For example, enabled, no error and
         * not expanded gives 1, then 31, then 961, then 29791 plus snilsNumber.hashCode().
         */
        override fun hashCode(): Int {
            var result = if (this.buttonEnabled) 1 else 0
            result = 31 * result + (errorText?.hashCode() ?: 0)
            result = 31 * result + if (this.isExpanded) 1 else 0
            result = 31 * result + this.snilsNumber.hashCode()
            return result
        }

        override fun toString(): String {
            return "IdentificationMethodSnilsExtDTO(buttonEnabled=$buttonEnabled, errorText=$errorText, isExpanded=$isExpanded, snilsNumber=$snilsNumber)"
        }

        /**
         * Booleans are stored as Int 1 or 0. errorText may be null because writeString accepts
         * null.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(if (buttonEnabled) 1 else 0)
            out.writeString(errorText)
            out.writeInt(if (isExpanded) 1 else 0)
            out.writeString(snilsNumber)
        }

        private class IdentificationMethodSnilsExtDTOCreator : Parcelable.Creator<IdentificationMethodSnilsExtDTO> {
            /**
             * Any nonzero int reads back as true and errorText stays nullable, while a missing
             * snilsNumber makes !! throw.
             */
            override fun createFromParcel(source: Parcel): IdentificationMethodSnilsExtDTO {
                return IdentificationMethodSnilsExtDTO(
                    source.readInt()!! != 0,
                    source.readString(),
                    source.readInt()!! != 0,
                    source.readString()!!
                )
            }

            override fun newArray(size: Int): Array<IdentificationMethodSnilsExtDTO?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<IdentificationMethodSnilsExtDTO> =
                IdentificationMethodSnilsExtDTOCreator()
        }
    }
}
