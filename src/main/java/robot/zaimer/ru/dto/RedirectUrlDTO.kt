package robot.zaimer.ru.dto

import android.os.Parcel
import android.os.Parcelable
import com.microsoft.clarity.a0.f

// auth holds an encoded enum value; f converts it to and from its name
data class RedirectUrlDTO(val url: String, val backUrl: String, val auth: Int) : Parcelable {

    /**
     * The first argument is always "repayment_type", and backUrl goes through
     * a one-item list before being passed on.
     */
    fun toWebViewDto(headers: Map<String, String>): finance.robo.android.robowebview.dto.RedirectUrlDTO {
        return finance.robo.android.robowebview.dto.RedirectUrlDTO(
            "repayment_type",
            this.url,
            listOf(backUrl),
            headers
        )
    }

    /**
     * Combines auth, backUrl and url. The generated equals still compares the same three fields.
     */
    override fun hashCode(): Int {
        return auth.hashCode() + (url.hashCode() * 31 + backUrl.hashCode()) * 31
    }

    override fun toString(): String {
        return "RedirectUrlDTO(url=$url, backUrl=$backUrl, auth=${f.c(auth)})"
    }

    // Parcelable implementation
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(backUrl)
        // f.a writes auth as text and createFromParcel reverses it with f.d. Both must map the
        // same values for auth to round-trip.
        parcel.writeString(f.a(auth))
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RedirectUrlDTO> {
            override fun createFromParcel(parcel: Parcel): RedirectUrlDTO {
                return RedirectUrlDTO(
                    url = parcel.readString()!!,
                    backUrl = parcel.readString()!!,
                    auth = f.d(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<RedirectUrlDTO?> {
                return arrayOfNulls(size)
            }
        }
    }
}
