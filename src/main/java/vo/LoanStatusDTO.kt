/*
 * Lists the four states of a loan as enum constants.
 */
package vo

enum class LoanStatusDTO {
    IN_PROCESS, ACTIVE, EXPIRED, CLOSED
}
