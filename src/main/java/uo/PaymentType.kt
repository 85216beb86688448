package uo

/** What a payment-method screen pays: a part or all of the loan, a standard or a commission prolongation. */
enum class PaymentType {
    REPAYMENT, PROLONG, COMMISSION_PROLONG
}
