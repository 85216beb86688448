package robot.zaimer.ru.cabinet.loans.newloan.creditoffer.installment

import com.microsoft.clarity.mn.d
import robot.zaimer.ru.cabinet.loans.newloan.creditoffer.ACreditOfferDocumentsFragment

class InstallmentCreditOfferDocumentsFragment :
    ACreditOfferDocumentsFragment<com.microsoft.clarity.fg.a>() {
    /**
     * Narrows the presenter to d; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var presenter: d
}
