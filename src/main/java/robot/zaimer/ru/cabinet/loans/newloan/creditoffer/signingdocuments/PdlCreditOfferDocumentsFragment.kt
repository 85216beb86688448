package robot.zaimer.ru.cabinet.loans.newloan.creditoffer.signingdocuments

import com.microsoft.clarity.on.c
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.cabinet.loans.newloan.creditoffer.ACreditOfferDocumentsFragment

class PdlCreditOfferDocumentsFragment : ACreditOfferDocumentsFragment<c>() {

    /** The base class reads the injected presenter through this property. */
    @InjectPresenter
    override lateinit var presenter: c
}
