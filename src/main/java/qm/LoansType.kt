package qm

/** Which loans the older loans list shows: the active (issued) ones or the repaid history. */
enum class LoansType {
    ACTIVE, HISTORY
}
