package identification

/** The identification's request fields, as the backend names them. */
enum class IdentificationField(val key: String) {
    SNILS("snils")
}
