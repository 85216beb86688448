package documents

import java.util.Date

/** The customer's own passport as the lender keeps it; [gender] is "male" or "female". */
data class PassportData(
    val lastName: String?,
    val firstName: String?,
    val middleName: String?,
    val series: String?,
    val number: String?,
    val issueDate: Date?,
    val issuer: String?,
    val subdivision: String?,
    val birthDate: Date?,
    val birthPlace: String?,
    val gender: String?,
)
