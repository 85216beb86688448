/*
 * Wraps a field-to-messages error map so it can travel in a Bundle.
 */
package robot.zaimer.ru.registrationv3.profile

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DetailsValidationErrorDto(
    val details: Map<String, List<String>>
) : Parcelable
