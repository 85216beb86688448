package payments

/** What the payment confirm dialog asks the customer to confirm: paying from the balance, or a prolongation. */
enum class PaymentType {
    PAY_FROM_BALANCE, PROLONGATION
}
