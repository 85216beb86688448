package robot.zaimer.ru.dto

/**
 * Identification methods; the unboxed form (com.microsoft.clarity.bq.d) stores ordinal + 1, so SNILS is 4.
 */
enum class IdentificationMethodTypeDTO {
    ESIA, MOBILE_ID, SMART, SNILS
}
