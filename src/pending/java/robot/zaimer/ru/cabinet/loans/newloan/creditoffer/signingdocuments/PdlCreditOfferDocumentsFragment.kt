package robot.zaimer.ru.cabinet.loans.newloan.creditoffer.signingdocuments

import com.microsoft.clarity.on.c
import robot.zaimer.ru.cabinet.loans.newloan.creditoffer.ACreditOfferDocumentsFragment

class PdlCreditOfferDocumentsFragment : ACreditOfferDocumentsFragment() {

    lateinit var presenter: c

    /**
     * Hands the base class the injected presenter; reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    override fun getPresenter(): com.microsoft.clarity.fg.a {
        return presenter
    }
}
