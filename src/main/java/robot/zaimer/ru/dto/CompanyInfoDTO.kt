package robot.zaimer.ru.dto

import android.os.Parcel
import android.os.Parcelable

data class CompanyInfoDTO(val name: String,
                          val fullName: String,
                          val phones: List<PhoneDTO>,
                          val email: String,
                          val verboxLink: String,
                          val addresses: List<CompanyInfoAddressDTO>,
                          val requisites: List<RequisitesDTO>,
                          val copyright: String) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CompanyInfoDTO> = object : Parcelable.Creator<CompanyInfoDTO> {
            // The reads follow constructor order, which writeToParcel mirrors; every !! throws if
            // a field comes back null.
            override fun createFromParcel(source: Parcel): CompanyInfoDTO = CompanyInfoDTO(
            source.readString()!!,
            source.readString()!!,
            source.createTypedArrayList(PhoneDTO.CREATOR)!!,
            source.readString()!!,
            source.readString()!!,
            source.createTypedArrayList(CompanyInfoAddressDTO.CREATOR)!!,
            source.createTypedArrayList(RequisitesDTO.CREATOR)!!,
            source.readString()!!
            )

            override fun newArray(size: Int): Array<CompanyInfoDTO?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(fullName)
        writeTypedList(phones)
        writeString(email)
        writeString(verboxLink)
        writeTypedList(addresses)
        writeTypedList(requisites)
        writeString(copyright)
    }

    override fun describeContents() = 0
}
