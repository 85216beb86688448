package customer

import java.util.Date

/** A passport as the customer gave it; [sex] is "male" or "female". */
data class CustomerPassport(
    val series: String?,
    val number: String?,
    val issueDate: Date?,
    val issuer: String?,
    val subdivision: String?,
    val birthDate: Date?,
    val birthPlace: String?,
    val sex: String?,
)
