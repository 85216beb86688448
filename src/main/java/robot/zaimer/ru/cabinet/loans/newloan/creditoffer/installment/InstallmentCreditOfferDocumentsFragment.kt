/*
 * Gives the shared credit-offer documents list the installment presenter type d, which Moxy
 * injects into the abstract presenter property.
 */
package robot.zaimer.ru.cabinet.loans.newloan.creditoffer.installment

import com.microsoft.clarity.mn.d
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.cabinet.loans.newloan.creditoffer.ACreditOfferDocumentsFragment

class InstallmentCreditOfferDocumentsFragment :
    ACreditOfferDocumentsFragment<d>() {
    @InjectPresenter
    override lateinit var presenter: d
}
